// Stand-in for the analytics SDK's connector registrar: its factory takes the connector from the container.
package com.google.firebase.analytics.connector.internal

import com.google.firebase.components.ComponentContainer
import com.google.firebase.analytics.connector.AnalyticsConnector

object AnalyticsConnectorRegistrar {
    @JvmStatic
    fun zza(container: ComponentContainer): Any? = container.get(AnalyticsConnector::class.java)
}
