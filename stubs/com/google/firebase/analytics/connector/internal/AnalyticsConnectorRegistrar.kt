// Stand-in for the analytics SDK's connector registrar: its factory takes the connector from the container.
package com.google.firebase.analytics.connector.internal

import com.google.crypto.tink.internal.p_2
import com.google.firebase.analytics.connector.AnalyticsConnector

object AnalyticsConnectorRegistrar {
    @JvmStatic
    fun zza(container: p_2): Any? = container.a(AnalyticsConnector::class.java)
}
