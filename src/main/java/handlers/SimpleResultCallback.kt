/*
 * Bridges a sign-in ResultCallback to the host's ChannelResult.
 */
package handlers

import authapi.AuthApiError
import callback.ResultCallback
import errors.AuthErrorInfo
import results.ChannelResult

/**
 * Answers the ChannelResult of one sign-in call: success with the result (the server's answer
 * read as a map, null for an empty answer), error(code, description, {statusCode}) on failure.
 * variant only records which call built it.
 */
class SimpleResultCallback(@JvmField val channelResult: ChannelResult, @JvmField val variant: Int) : ResultCallback {
    override fun onSuccess(arg: Any?) {
        // A value that is neither a map nor null throws ClassCastException.
        channelResult.success(arg as Map<*, *>?)
    }

    override fun onAuthError(authErrorInfo: AuthErrorInfo) {
        // Only AuthApiError is accepted; any other AuthErrorInfo, such as an AuthFailure, throws
        // ClassCastException.
        val error = authErrorInfo as AuthApiError
        channelResult.error(error.code, error.description, mapOf("statusCode" to error.statusCode))
    }
}

/**
 * The same callback under the names that other call sites use.
 */
typealias ChallengeCallback = SimpleResultCallback

typealias CredentialsCallback = SimpleResultCallback
