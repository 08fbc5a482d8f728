/*
 * errorDetails carries extra data, such as the statusCode map that SimpleResultCallback sends.
 */
package channel

/**
 * The answer to one MethodCall: success or error.
 */
interface MethodResult {
    fun success(result: Any?)

    fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
}
