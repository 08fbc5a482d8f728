/*
 * Narrows the fetched key set to the one key the token names before AuthApiClient checks the
 * signature.
 */
package callback

import errors.AuthErrorInfo

/**
 * Receives the fetched key set (key id -> PublicKey) and hands the key for keyId, or null when
 * there is none, to jwks. A failed fetch goes to jwks as it came.
 */
class ResponseCallback(@JvmField val keyId: String?, @JvmField val jwks: ResultCallback) : ResultCallback {
    override fun onSuccess(arg: Any?) {
        // A null keyId finds nothing, so jwks gets null.
        jwks.onSuccess((arg as Map<*, *>).get(keyId))
    }

    override fun onAuthError(authErrorInfo: AuthErrorInfo) {
        jwks.onAuthError(authErrorInfo)
    }
}
