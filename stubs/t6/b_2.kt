// Stand-in for the security SDK's log helper.
package t6

import android.util.Log

/**
 * Passes error messages to Log.e.
 */
object b_2 {
    /** Called before each request; this stand-in has nothing to record. */
    @JvmStatic
    fun a() {
    }

    @JvmStatic
    fun c(tag: String, message: String) {
        Log.e(tag, message)
    }
}
