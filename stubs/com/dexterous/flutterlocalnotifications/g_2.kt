// Stand-in for the notifications plugin's permission-request listener.
package com.dexterous.flutterlocalnotifications

interface g_2 {
    /** A request is already in progress. */
    fun c()

    /** The request was answered. */
    fun e(granted: Boolean)
}
