/*
 * The HTTP methods a request can use; for any method but GET, HttpRequest sends the constant's
 * name as the method.
 */
package methods

enum class RequestMethod {
    GET,
    POST
}
