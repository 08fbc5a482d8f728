/*
 * Static entry points over android.util.Log that @JvmStatic makes callable from Java without an
 * instance.
 */
package applog

import android.util.Log

/** The app's log: e and error log at error level, info at info level. */
object AppLog {
    @JvmStatic
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }

    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }
}
