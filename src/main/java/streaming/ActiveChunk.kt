/*
 * Tracks loading of one selected track through its holder, with a cancel flag and the buffered
 * duration.
 */
package streaming

/** A selected track being loaded. */
class ActiveChunk(@JvmField val holder: TrackHolder) {
    @JvmField
    var canceled = false

    /** Media duration loaded so far. */
    @JvmField
    var bufferedUs = 0L

    /** Loads the track again with a new request; what is buffered stays. */
    fun reload() {
        // The new request starts with unset seek fields and fresh state. The holder is the same
        // object kept in selectedTracks, so the new request is seen there too.
        holder.request = MediaRequest(holder.request.track)
        canceled = false
    }
}
