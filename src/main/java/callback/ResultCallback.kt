/*
 * The outcome of an asynchronous sign-in step: either a value or an AuthErrorInfo.
 */
package callback

import errors.AuthErrorInfo

interface ResultCallback {
    fun onSuccess(arg: Any?)

    fun onAuthError(authErrorInfo: AuthErrorInfo)
}
