/*
 * Drives StreamController through its ObjectAdapter on the Robolectric main looper, with a fake
 * PlaybackController that records seeks and restarts. The tests follow load errors into
 * preparation or playback errors and check the retry limit for bind failures. They also cover the
 * one-time switch to a fallback transport and the reload after it, syncing a track's first
 * timestamp and sequence from track updates, and how pending seeks settle. A last test checks
 * StoreUtils.clampToPickLimit against the MediaStore pick limit.
 */
package streamstore

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import app.bridge.ObjectAdapter
import app.data.StoreUtils
import app.picker.MediaInfo
import collection.MediaList
import loader.LoadErrorAction.Companion.DONT_RETRY
import loader.LoadErrorAction.Companion.RETRY
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import streaming.*
import streaming.StreamController.Companion.TIME_UNSET
import java.io.IOException
import java.net.BindException

@RunWith(RobolectricTestRunner::class)
class StreamTest {
    private val seeks = ArrayList<Long>()
    private var restarts = 0
    private val client = object : PlaybackController {
        // Starts true so that a restart that sets it false can be seen.
        override var finished = true
        override fun restart() { restarts++ }
        override fun seekTo(positionUs: Long) { seeks.add(positionUs) }
    }
    /**
     * The controller's work is posted to the main looper, so update schedules it and then idles
     * the looper to run it.
     */
    private val c = StreamController(Handler(Looper.getMainLooper()), client)
    private val a = ObjectAdapter(c, 0)
    private fun track(path: String) = TrackHolder(MediaRequest(Track(Uri.parse("rtsp://h/$path"))))
    private fun update() { a.scheduleUpdate(); shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun loadCallbacksAndBindRetryLimit() {
        val req = track("a").request
        // An IO error before loading starts is kept as the preparation error, and setLoadException
        // replaces it.
        a.onLoadError(req, 0, 0, IOException("x"), 1)
        assertEquals("x", c.preparationError!!.message)
        a.setLoadException("no session", null)
        assertEquals("no session", c.preparationError!!.message)
        c.selectedTracks.add(track("a"))
        update()
        // Loading does not start while a preparation error is set; once the error is cleared, one
        // chunk becomes active for the one selected track.
        assertFalse(c.loadingStarted)
        c.preparationError = null
        update()
        assertTrue(c.loadingStarted)
        assertEquals(1, c.activeChunks.size)
        val bind = IOException(BindException())
        // A BindException wrapped in an IOException is retried three times, and the fourth gives
        // DONT_RETRY, still without a playback error.
        repeat(3) { assertSame(RETRY, a.onLoadError(req, 0, 0, bind, 1)) }
        assertSame(DONT_RETRY, a.onLoadError(req, 0, 0, bind, 1))
        assertNull(c.playbackError)
        // Any other IO error gives DONT_RETRY at once and a playback error whose message is the
        // track's URI.
        assertSame(DONT_RETRY, a.onLoadError(req, 0, 0, IOException("y"), 1))
        assertEquals("rtsp://h/a", c.playbackError!!.message)
    }

    @Test
    fun fallbackSwitchAndReload() {
        val h = track("a")
        c.selectedTracks.add(h)
        update()
        val req = h.request
        c.seekTo(5)
        // The first retryable error switches to the fallback transport and restarts playback once
        // without reporting an error; the second is reported as the playback error.
        a.setPendingError(RetryableError("r", null))
        assertTrue(c.fallbackTransport)
        assertEquals(1, restarts)
        assertNull(c.playbackError)
        a.setPendingError(RetryableError("r", null))
        assertEquals("r", c.playbackError!!.message)
        // A completed load with nothing buffered neither restarts playback nor replaces the
        // request.
        a.onLoadCompleted(req, 0, 0)
        assertEquals(1, restarts)
        assertSame(req, h.request)
        c.activeChunks[0].bufferedUs = 1000
        // With 1000 us buffered, completion replaces the track's request and sets the connection
        // state to 1.
        a.onLoadCompleted(req, 0, 0)
        assertNotSame(req, h.request)
        assertEquals(1, c.connection.state)
        // The seek lost with the switch is sent again once playback restarts.
        a.updateSelectedTracks(0, MediaList(listOf(MediaChunk(req.track.uri, 0, 0))))
        // The first 5 came from seekTo and the second is the resend, after which the deferred seek
        // is cleared.
        assertEquals(listOf(5L, 5L), seeks)
        assertEquals(TIME_UNSET, c.deferredSeekUs)
    }

    @Test
    fun trackSyncAndSeekSettling() {
        val h = track("a")
        c.selectedTracks.add(h)
        update()
        c.seekTo(1)
        c.seekTo(2)
        val uri = h.request.track.uri
        // The first update, at 10, records the chunk's timestamp 100 and sequence 7 as the track's
        // start, and both seeks have reached the client.
        a.updateSelectedTracks(10, MediaList(listOf(MediaChunk(uri, 100, 7))))
        assertEquals(100L, h.request.state.firstTimestamp)
        assertEquals(7, h.request.state.firstSequence)
        assertEquals(listOf(1L, 2L), seeks)
        assertEquals(TIME_UNSET, h.request.seekTimeUs)
        // A later update keeps the first timestamp 100 and stores 20 and 300 as the seek's time
        // and timestamp, which settles the seek.
        a.updateSelectedTracks(20, MediaList(listOf(MediaChunk(uri, 300, 9))))
        assertEquals(100L, h.request.state.firstTimestamp)
        assertEquals(20L, h.request.seekTimeUs)
        assertEquals(300L, h.request.seekTimestamp)
        assertFalse(c.isSeekPending())
        assertEquals(TIME_UNSET, c.requestedSeekUs)
        c.seekTo(3)
        a.updateSelectedTracks(0, MediaList(listOf(MediaChunk(Uri.parse("rtsp://h/b"), 0, 0))))
        assertEquals(1, restarts)
        assertFalse(client.finished)
        assertTrue(c.discontinuityPending)
        assertFalse(c.isSeekPending())
    }

    @Test
    fun pickLimit() {
        val max = MediaStore.getPickImagesMaxLimit()
        // No limit, or one above MediaStore's maximum, clamps to the maximum, while 2 is kept.
        assertEquals(max, StoreUtils.clampToPickLimit(MediaInfo(null)))
        assertEquals(max, StoreUtils.clampToPickLimit(MediaInfo(max + 1L)))
        assertEquals(2, StoreUtils.clampToPickLimit(MediaInfo(2)))
    }
}
