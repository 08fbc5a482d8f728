/*
 * Keeps one stream's playback state: the selected tracks, the chunks loading them, seek
 * bookkeeping and errors. seekTo lets only one seek be in flight with the client and remembers the
 * latest one asked for. finishPreparing turns each selected track into an ActiveChunk, and does so
 * only once. retryWithFallback switches transport and sets aside any in-flight seek so it can be
 * redone after the restart.
 */
package streaming

import android.os.Handler

/** Playback state of one stream: its tracks, the chunks being loaded, seeks and errors. */
class StreamController(@JvmField val handler: Handler, client: PlaybackController) {
    @JvmField
    var fallbackTransport = false

    @JvmField
    var playbackError: playback.PlaybackException? = null

    @JvmField
    var preparationError: java.io.IOException? = null

    @JvmField
    val selectedTracks = ArrayList<TrackHolder>()

    @JvmField
    val activeChunks = ArrayList<ActiveChunk>()

    @JvmField
    val clientRef = ClientRef(client)

    // Positions hold TIME_UNSET while unset.
    @JvmField
    var pendingSeekUs = TIME_UNSET

    /**
     * The latest position any seekTo asked for, even one that was never sent to the client.
     */
    @JvmField
    var requestedSeekUs = TIME_UNSET

    /** A seek to redo once playback restarts on the fallback transport. */
    @JvmField
    var deferredSeekUs = TIME_UNSET

    @JvmField
    var discontinuityPending = false

    /**
     * Set once finishPreparing has created the chunks, so later calls do nothing.
     */
    @JvmField
    var loadingStarted = false

    @JvmField
    var bindRetryCount = 0

    @JvmField
    val connection = Connection()

    /**
     * pendingSeekUs is set only when no seek was pending; in the code shown, only
     * retryWithFallback clears it.
     */
    fun isSeekPending(): Boolean = pendingSeekUs != TIME_UNSET

    /**
     * Always records the position as the latest requested. While an earlier seek is pending the client is not
     * asked again; the requested position is sent when the pending one settles.
     */
    fun seekTo(positionUs: Long) {
        // For example, seekTo(1000) with no seek pending sends 1000. A seekTo(2000) before that
        // settles only records 2000 here and returns.
        requestedSeekUs = positionUs
        if (isSeekPending()) {
            return
        }
        pendingSeekUs = positionUs
        (clientRef.client as PlaybackController).seekTo(positionUs)
    }

    /** The longest duration held by a chunk that is not canceled. */
    fun bufferedDuration(): Long {
        // Only the maximum counts, not a sum; with no chunk that is not canceled, the result is 0.
        var buffered = 0L
        for (chunk in activeChunks) {
            if (!chunk.canceled && chunk.bufferedUs > buffered) {
                buffered = chunk.bufferedUs
            }
        }
        return buffered
    }

    /** Starts loading every selected track, unless loading already started or preparing failed. */
    fun finishPreparing() {
        // A recorded preparation error blocks loading entirely, and this check also stops a repeat
        // call from adding a second chunk per track.
        if (loadingStarted || preparationError != null) {
            return
        }
        for (holder in selectedTracks) {
            activeChunks.add(ActiveChunk(holder))
        }
        loadingStarted = true
    }

    class ClientRef(@JvmField var client: PlaybackController?)

    class Connection {
        @JvmField
        var state = 0
    }

    companion object {
        /**
         * Sentinel for an unset position, kept apart from every real value, including 0.
         */
        const val TIME_UNSET = -9223372036854775807L

        /**
         * Switches to the fallback transport and restarts the client. A seek still in flight is lost with the old
         * transport, so its latest requested position is deferred until playback restarts.
         */
        @JvmStatic
        fun retryWithFallback(controller: StreamController) {
            controller.fallbackTransport = true
            if (controller.isSeekPending()) {
                // Following the seekTo example, deferredSeekUs becomes 2000 and both seek fields
                // go back to unset, so the next seekTo reaches the client again.
                controller.deferredSeekUs = controller.requestedSeekUs
                controller.pendingSeekUs = TIME_UNSET
                controller.requestedSeekUs = TIME_UNSET
            }
            (controller.clientRef.client as PlaybackController).restart()
        }
    }
}
