package auth

import callback.ResultCallback
import network.HttpRequest

// A token request: a adds a parameter, b several, e starts it.
class LoginRequest(@JvmField val request: HttpRequest) {
    fun a(name: String, value: Any?): LoginRequest {
        request.j(name, value)
        return this
    }

    fun b(parameters: Map<String, *>): LoginRequest {
        request.k(parameters)
        return this
    }

    fun e(callback: ResultCallback) {
        request.y(callback)
    }
}
