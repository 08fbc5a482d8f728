package streaming

import playback.PlaybackException

/** A failure that the fallback transport may get past. */
class RetryableError(message: String?, cause: Throwable?) : PlaybackException(message, cause)
