/*
 * Identifies a track by its URI.
 */
package streaming

import android.net.Uri

class Track(@JvmField val uri: Uri)
