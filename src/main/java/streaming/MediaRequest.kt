/*
 * Both seek fields start at TIME_UNSET and the state starts uninitialized, so a new request
 * carries no seek and no known stream start.
 */
package streaming

import loader.Loadable

/** The load of one track, with where its stream starts and where a seek lands. */
class MediaRequest(@JvmField val track: Track) : Loadable {
    @JvmField
    val state = RequestState()

    @JvmField
    var seekTimeUs = StreamController.TIME_UNSET

    @JvmField
    var seekTimestamp = StreamController.TIME_UNSET
}
