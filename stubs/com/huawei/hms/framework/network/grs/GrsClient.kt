// Stand-in for the service-routing SDK's client: looks up a service URL in the route table given
// by its creator (service name -> key -> URL).
package com.huawei.hms.framework.network.grs

class GrsClient(@JvmField val routes: Map<String, Map<String, String>>) {
    /** The URL for the key of the service, or "" when the table has none. */
    fun synGetGrsUrl(serviceName: String, key: String): String {
        return routes[serviceName]?.get(key) ?: ""
    }
}
