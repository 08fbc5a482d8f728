/*
 * Collects request details as key/value lines and writes them as one log entry under the REQUESTS
 * behavior, then starts again with an empty buffer. Calls to appendKeyValue must come before
 * flushLog, or their lines are never written.
 */
package app.request

import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.internal.Logger
import com.facebook.internal.Validate

class RequestLogger {
    init {
        Validate.notNull("Request", "tag")
    }

    @JvmField
    val tag: String = "FacebookSDK.Request"

    @JvmField
    var contents: StringBuilder = StringBuilder()

    /**
     * The value comes before the key, so appendKeyValue(200, "code") adds "code:\t200\n".
     */
    fun appendKeyValue(value: Any, key: String) {
        registerAccess()
        contents.append(key).append(":\t").append(value).append('\n')
    }

    fun flushLog() {
        Logger.log(LoggingBehavior.REQUESTS, tag, contents.toString())
        // The new builder keeps lines that were already flushed from being logged again.
        contents = StringBuilder()
    }

    fun registerAccess() {
        FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.REQUESTS)
    }

    companion object {
        @JvmField
        val logger: Logger.Companion = Logger.Companion

        @JvmField
        val sharedMap: HashMap<Any?, Any?> = HashMap()
    }
}
