package errors

/**
 * The failure a sign-in callback receives.
 */
open class AuthErrorInfo(message: String?, cause: Throwable?) : RuntimeException(message, cause)
