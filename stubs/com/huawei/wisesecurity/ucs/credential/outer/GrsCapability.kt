// Stand-in for the credential SDK's outer routing capability: looks up a service URL in the route
// table given by its creator (service name -> key -> URL).
package com.huawei.wisesecurity.ucs.credential.outer

class GrsCapability(@JvmField val routes: Map<String, Map<String, String>>) {
    /** The URL for the key of the service, or "" when the table has none. */
    fun synGetGrsUrl(serviceName: String, key: String): String {
        return routes[serviceName]?.get(key) ?: ""
    }
}
