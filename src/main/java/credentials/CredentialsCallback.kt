/*
 * Ends the ID-token check: the check's own success value is ignored, and the credentials held
 * since construction go to the session's callback instead.
 */
package credentials

import auth.AuthSession
import callback.ResultCallback
import com.auth0.android.result.Credentials
import errors.AuthErrorInfo

/**
 * The end of the ID-token check: success hands the checked credentials to the session's
 * callback, a failure its error.
 */
class CredentialsCallback(@JvmField val session: AuthSession, @JvmField val credentials: Credentials) : ResultCallback {
    override fun onSuccess(arg: Any?) {
        session.callback.onSuccess(credentials)
    }

    override fun onAuthError(authErrorInfo: AuthErrorInfo) {
        // Errors pass through unchanged.
        session.callback.onAuthError(authErrorInfo)
    }
}
