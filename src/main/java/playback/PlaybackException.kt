/*
 * Open base exception for playback failures, keeping the message and cause as given.
 */
package playback

open class PlaybackException(message: String?, cause: Throwable?) : Exception(message, cause)
