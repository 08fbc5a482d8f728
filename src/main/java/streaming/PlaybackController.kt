/*
 * StreamController drives this client through seekTo, and through restart in retryWithFallback.
 */
package streaming

/** The client that plays a stream from its server; the host supplies it. */
interface PlaybackController {
    var finished: Boolean

    fun restart()

    fun seekTo(positionUs: Long)
}
