/*
 * Holds a track's sample MIME type, which may be null.
 */
package media

class TrackFormat(@JvmField val sampleMimeType: String?)
