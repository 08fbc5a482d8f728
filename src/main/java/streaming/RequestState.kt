/*
 * Both fields start at sentinel values. For example, a known timestamp with firstSequence still at
 * -1 is not initialized.
 */
package streaming

/** First timestamp and sequence number of a request's stream; initialized once both are known. */
class RequestState {
    @JvmField
    var firstTimestamp = StreamController.TIME_UNSET

    @JvmField
    var firstSequence = -1

    val initialized: Boolean
        get() = firstTimestamp != StreamController.TIME_UNSET && firstSequence != -1
}
