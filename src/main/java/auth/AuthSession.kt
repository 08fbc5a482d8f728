/*
 * Pairs the sign-in client with the callback that gets an ID-token check's final outcome.
 */
package auth

import callback.ResultCallback

class AuthSession(@JvmField val apiClient: IdTokenVerifier, @JvmField val callback: ResultCallback)
