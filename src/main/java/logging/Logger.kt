/*
 * Static info logging with formatted messages.
 */
package logging

import android.util.Log
import java.text.MessageFormat

/** Logs at info level; the message is a MessageFormat pattern with {0}-style arguments. */
object Logger {
    @JvmStatic
    fun info(tag: String, format: String, vararg args: Any?) {
        // MessageFormat treats a single quote as an escape, so write two quotes to log one; the
        // pattern {0} items with 3 gives 3 items.
        Log.i(tag, MessageFormat.format(format, *args))
    }

    @JvmStatic
    fun i(tag: String, format: String, vararg args: Any?) {
        info(tag, format, *args)
    }
}
