/*
 * Creates HttpRequest objects bound to this client. Those requests later use its gson to write
 * their bodies and send through the one shared okhttp client.
 */
package network

import auth.ParameterBuilder
import com.google.gson.Gson
import methods.RequestMethod
import okhttp3.OkHttpClient

/**
 * Makes the sign-in API's requests; gson writes their JSON bodies.
 */
class HttpClient(@JvmField val gson: Gson) {
    // Turns a refused answer into an AuthApiError.
    @JvmField
    val errorAdapter = ParameterBuilder()

    companion object {
        // One okhttp client (threads, connections) for all requests.
        @JvmField
        val okHttp = OkHttpClient()
    }

    fun post(url: String, adapter: ResponseAdapter): HttpRequest {
        return createRequest(RequestMethod.POST, url, adapter, errorAdapter)
    }

    /**
     * The errorAdapter parameter shadows the field: post() passes the field, while callers of this
     * method may pass another.
     */
    fun createRequest(method: RequestMethod, url: String, adapter: ResponseAdapter, errorAdapter: ParameterBuilder): HttpRequest {
        return HttpRequest(this, method, url, adapter, errorAdapter)
    }
}
