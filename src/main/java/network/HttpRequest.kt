/*
 * Builds one API call by collecting parameters and headers, then sends it asynchronously and
 * routes the answer to a ResultCallback. The add methods change this request and return it, so
 * calls chain, and start() uses whatever was added by then. Parameters live in the body's map, and
 * start() turns them into query parameters or a JSON body depending on the method. Each exchange
 * ends in exactly one callback method.
 */
package network

import auth.IdTokenVerifier
import auth.ParameterBuilder
import authapi.AuthApiError
import callback.ResultCallback
import java.io.IOException
import methods.RequestMethod
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class HttpRequest(
    @JvmField val client: HttpClient,
    @JvmField val method: RequestMethod,
    @JvmField val url: String,
    @JvmField val adapter: ResponseAdapter,
    @JvmField val errorAdapter: ParameterBuilder
) {
    // The body: its content is the LinkedHashMap of parameters.
    @JvmField
    val body = IdTokenVerifier(LinkedHashMap<String, Any?>())

    @JvmField
    val headers = LinkedHashMap<String, String>()

    /**
     * An entry replaces any value already set under the same name, which keeps its first position;
     * that order becomes the order of query parameters and JSON fields.
     */
    fun addParameters(parameters: Map<String, *>): HttpRequest {
        (body.content as LinkedHashMap<String, Any?>).putAll(parameters)
        return this
    }

    fun addParameter(name: String, value: Any?): HttpRequest {
        (body.content as LinkedHashMap<String, Any?>).put(name, value)
        return this
    }

    /**
     * A later header with the same name replaces the earlier value.
     */
    fun addHeader(name: String, value: String): HttpRequest {
        headers.put(name, value)
        return this
    }

    /**
     * Starts the request: the parameters go as a JSON body (in the query for GET). The callback is
     * answered on an okhttp thread: onSuccess with the 2xx body read by the adapter, otherwise
     * onAuthError with an AuthApiError (from the error adapter, or for a failed exchange).
     */
    fun start(callback: ResultCallback) {
        val parameters = body.content as Map<String, Any?>
        val builder = Request.Builder()
        for ((name, value) in headers) {
            builder.header(name, value)
        }
        // For GET no body is sent: null values are left out and the others use toString(), so
        // addParameter("n", 3) yields n=3 in the query.
        if (method == RequestMethod.GET) {
            val urlBuilder = url.toHttpUrl().newBuilder()
            for ((name, value) in parameters) {
                if (value != null) {
                    urlBuilder.addQueryParameter(name, value.toString())
                }
            }
            builder.url(urlBuilder.build())
        } else {
            // Every other method sends the whole map as JSON written by the client's gson, under
            // the enum constant's name, for example POST.
            builder.url(url).method(method.name, client.gson.toJson(parameters).toRequestBody("application/json; charset=utf-8".toMediaType()))
        }
        HttpClient.okHttp.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A failed exchange has no HTTP status, so the error carries 0.
                callback.onAuthError(AuthApiError("network_error", e.message, 0, e))
            }

            override fun onResponse(call: Call, response: Response) {
                // Reading the body, the adapter and the error adapter all run inside this try, so
                // any exception they throw becomes an invalid_response error with the real status;
                // use() closes the response either way.
                val outcome = try {
                    response.use {
                        val text = it.body!!.string()
                        if (it.isSuccessful) adapter.fromJson(text) else errorAdapter.fromResponse(it.code, text)
                    }
                } catch (e: Exception) {
                    AuthApiError("invalid_response", e.message, response.code, e)
                }
                // Outcomes are sorted by type, so an adapter result that is itself an AuthApiError
                // also goes to onAuthError.
                if (outcome is AuthApiError) {
                    callback.onAuthError(outcome)
                } else {
                    callback.onSuccess(outcome)
                }
            }
        })
    }
}
