/*
 * Chains parameters onto a token HttpRequest and starts it, with the answer going to the
 * ResultCallback.
 */
package auth

import callback.ResultCallback
import network.HttpRequest

// A token request: its parameters, then its start.
class LoginRequest(@JvmField val request: HttpRequest) {
    /**
     * Returns this so that calls can be chained.
     */
    fun addParameter(name: String, value: Any?): LoginRequest {
        request.addParameter(name, value)
        return this
    }

    fun addParameters(parameters: Map<String, *>): LoginRequest {
        request.addParameters(parameters)
        return this
    }

    fun start(callback: ResultCallback) {
        request.start(callback)
    }
}
