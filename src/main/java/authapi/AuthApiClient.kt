/*
 * Receives the looked-up key from ResponseCallback and reports to callback: success with null, or
 * an AuthFailure with reason 1 when there is no key and 2 when the signature is bad.
 */
package authapi

import auth.AuthFailure
import auth.AuthSession
import callback.ResultCallback
import com.auth0.android.request.internal.Jwt
import errors.AuthErrorInfo
import java.security.PublicKey
import java.security.Signature
import java.util.Base64

/**
 * Gets the public key for the token's key id (null when the key set has none) and checks the
 * token's RS256 signature with it; the outcome goes to callback.
 */
class AuthApiClient(
    @JvmField val callback: ResultCallback,
    @JvmField val session: AuthSession,
    @JvmField val jwt: Jwt,
    @JvmField val kind: Int
) : ResultCallback {
    override fun onSuccess(arg: Any?) {
        val key = arg as PublicKey?
        if (key == null) {
            callback.onAuthError(AuthFailure("No public key for key id " + jwt.c, 1))
            return
        }
        // Any exception from the algorithm, the key or the signature's Base64 counts as not valid,
        // so the check reports reason 2 instead of throwing.
        val valid = try {
            val signature = Signature.getInstance("SHA256withRSA")
            signature.initVerify(key)
            // The signed input is the header and payload text joined by a dot, as JWS defines.
            signature.update((jwt.parts[0] + "." + jwt.parts[1]).toByteArray(Charsets.US_ASCII))
            signature.verify(Base64.getUrlDecoder().decode(jwt.parts[2]))
        } catch (e: Exception) {
            false
        }
        if (valid) {
            callback.onSuccess(null)
        } else {
            callback.onAuthError(AuthFailure("ID token signature is not valid", 2))
        }
    }

    override fun onAuthError(authErrorInfo: AuthErrorInfo) {
        callback.onAuthError(authErrorInfo)
    }
}
