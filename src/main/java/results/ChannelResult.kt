/*
 * Extends MethodResult, so it also answers with success and error, and notImplemented is a third
 * outcome.
 */
package results

import channel.MethodResult

/**
 * The result the host passes with a call; notImplemented answers a method nobody handles.
 */
interface ChannelResult : MethodResult {
    fun notImplemented()
}
