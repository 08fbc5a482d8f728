/*
 * Keeps request parameters in insertion order and turns a refused server answer into an
 * AuthApiError.
 */
package auth

import authapi.AuthApiError
import builders.BuilderSupport
import com.google.gson.Gson

/**
 * Collects the parameters of a sign-in request. The HttpClient also uses one as its error adapter
 * (fromResponse).
 */
class ParameterBuilder {
    @JvmField
    val parameters = LinkedHashMap<String, Any?>()

    companion object {
        // The template new builders start from.
        @JvmField
        val factory = ParameterBuilder()
    }

    fun newAuthenticationBuilder(): ParameterBuilder {
        // Copies the parameters of this builder, whichever builder it is called on.
        return BuilderSupport.newBuilder(this)
    }

    // A null value is kept and left out of the JSON body.
    fun set(key: String, value: Any?): ParameterBuilder {
        // A repeated key replaces the value but keeps its first position.
        parameters.put(key, value)
        return this
    }

    fun setGrantType(grantType: String): ParameterBuilder {
        return set("grant_type", grantType)
    }

    fun setClientId(clientId: String): ParameterBuilder {
        return set("client_id", clientId)
    }

    /**
     * A refused answer becomes an AuthApiError with the body's "error" and "error_description";
     * a body that is no JSON object gives the status code and the raw body.
     */
    fun fromResponse(statusCode: Int, body: String): AuthApiError {
        val values = try {
            Gson().fromJson(body, Map::class.java)
        } catch (e: Exception) {
            null
        }
        // For status 400 and body {"error":"invalid_grant"} the code is invalid_grant and the
        // description is null; for status 502 and body Bad Gateway the code is 502 and the
        // description is Bad Gateway.
        val code = values?.get("error") as? String ?: statusCode.toString()
        val description = if (values != null) values.get("error_description") as? String else body
        return AuthApiError(code, description, statusCode)
    }
}
