// Stand-in for the location SDK's configuration store: string values by key.
package com.huawei.location.lite.common.config

class a_2 {
    @JvmField
    val values = HashMap<String, String>()

    /** The configured value for key, or null. */
    fun c(key: String): String? {
        return values[key]
    }

    companion object {
        @JvmField
        val a = a_2()
    }
}
