package streaming

import android.net.Uri

/** Where a track's stream starts: its URI, first timestamp and sequence number. */
class MediaChunk(@JvmField val uri: Uri, @JvmField val timestamp: Long, @JvmField val sequenceNumber: Int)
