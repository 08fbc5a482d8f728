package auth

import errors.AuthErrorInfo

/**
 * A failed ID-token check. reason: 0 token missing, 1 no key for the token's key id, 2 signature
 * not valid.
 */
class AuthFailure(message: String, @JvmField val reason: Int) : AuthErrorInfo(message, null)
