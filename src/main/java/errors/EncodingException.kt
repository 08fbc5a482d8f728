/*
 * Checked for Java callers, with an optional message and cause.
 */
package errors

class EncodingException(message: String?, cause: Throwable?) : Exception(message, cause)
