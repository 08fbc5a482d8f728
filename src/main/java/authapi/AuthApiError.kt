package authapi

import errors.AuthErrorInfo

/**
 * A request the server refused (code and description from its error body, statusCode its HTTP
 * status) or one that got no usable answer (statusCode 0 when nothing came back).
 */
class AuthApiError(
    @JvmField val code: String,
    @JvmField val description: String?,
    @JvmField val statusCode: Int,
    cause: Throwable? = null
) : AuthErrorInfo(description ?: code, cause)
