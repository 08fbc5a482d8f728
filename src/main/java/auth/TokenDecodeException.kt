/*
 * A sign-in error that keeps the exception that stopped a token from being decoded.
 */
package auth

import errors.AuthErrorInfo

class TokenDecodeException(message: String, cause: Throwable) : AuthErrorInfo(message, cause)
