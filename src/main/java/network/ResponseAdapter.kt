/*
 * HttpRequest.start passes this method's return value to onSuccess, unless that value is an
 * AuthApiError.
 */
package network

// Reads a 2xx response body into the request's result.
interface ResponseAdapter {
    fun fromJson(json: String): Any?
}
