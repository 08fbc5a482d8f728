/*
 * Builds the sign-in server requests. The account constructor sets up a Gson that reads numbers as
 * Long or Double and reads key sets through JwksDeserializer, plus an HttpClient that posts with
 * it. Every request method goes through clientRequest, which builds the URL from the account's
 * domain and adds client_id before the method adds its own parameters. The request methods need an
 * instance built from an account, since the map constructor leaves account and gson null.
 */
package auth

import authapi.JwksDeserializer
import com.auth0.android.request.internal.GsonAdapter
import com.auth0.android.result.Credentials
import com.google.firebase.messaging.w_2
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import http.HttpUrlBuilder
import java.security.PublicKey
import network.HttpClient
import network.HttpRequest

/**
 * One class, two roles. Built from an account it is the sign-in API client: gson reads the
 * answers (a key set too, into Map<String, PublicKey>) and content is its HttpClient. Built from a
 * map it is a request body, and content is the LinkedHashMap of parameters.
 */
class IdTokenVerifier {
    @JvmField
    var account: Any? = null

    @JvmField
    var gson: Any? = null

    @JvmField
    var content: Any? = null

    constructor(account: w_2) {
        // The adapter is tied to exactly Map<String, PublicKey>, so other maps keep Gson's default
        // reading.
        val keySetType = TypeToken.getParameterized(Map::class.java, String::class.java, PublicKey::class.java).type
        // Integral numbers in untyped maps come back as Long, so an expires_in of 86400 reads as
        // 86400L rather than 86400.0.
        val gson = GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .registerTypeAdapter(keySetType, JwksDeserializer())
            .create()
        this.account = account
        this.gson = gson
        this.content = HttpClient(gson)
    }

    constructor(parameters: Map<String, Any?>) {
        // The parameters are copied, so later changes to the caller's map do not reach this body.
        this.content = LinkedHashMap(parameters)
    }

    // The same HttpClient, under the name the session uses.
    val requestFactory: Any?
        get() = content

    fun startPasswordless(): HttpRequest {
        return clientRequest(Map::class.java, "passwordless", "start")
    }

    // The account's client id is sent unless the parameters carry one.
    fun loginWithParameters(parameters: Map<String, Any?>): LoginRequest {
        return LoginRequest(clientRequest(Credentials::class.java, "oauth", "token").addParameters(parameters))
    }

    fun renewAuth(refreshToken: String): HttpRequest {
        val request = clientRequest(Credentials::class.java, "oauth", "token")
        request.addParameter("refresh_token", refreshToken)
        request.addParameter("grant_type", "refresh_token")
        return request
    }

    // A POST to the account's domain at the path segments, carrying the client id, read as type.
    private fun clientRequest(type: Class<*>, vararg segments: String): HttpRequest {
        val request = (content as HttpClient).post(url(*segments), GsonAdapter(type, gson as Gson))
        request.addParameter("client_id", (account as w_2).a)
        return request
    }

    private fun url(vararg segments: String): String {
        val builder = HttpUrlBuilder()
        builder.parse(null, (account as w_2).b.toString())
        // Segments are appended to the domain URL's own path and encoded by OkHttp; for the
        // segments oauth and token the path ends in /oauth/token.
        val pathBuilder = builder.build().newBuilder()
        for (segment in segments) {
            pathBuilder.addPathSegment(segment)
        }
        return pathBuilder.build().url
    }
}
