/*
 * Holds a track's current MediaRequest; ActiveChunk.reload replaces it.
 */
package streaming

class TrackHolder(@JvmField var request: MediaRequest)
