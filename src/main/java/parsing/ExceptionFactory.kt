/*
 * Builds exceptions for malformed input; the factory returns the exception rather than throwing
 * it.
 */
package parsing

import java.io.IOException

object ExceptionFactory {
    /** The error for malformed input: message and cause as given. */
    @JvmStatic
    fun createForMalformed(message: String?, cause: Throwable?): IOException {
        return IOException(message, cause)
    }
}
