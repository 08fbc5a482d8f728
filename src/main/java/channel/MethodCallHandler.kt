/*
 * Answers through result instead of returning a value, so handling can finish later.
 */
package channel

interface MethodCallHandler {
    fun onMethodCall(call: MethodCall, result: MethodResult)
}
