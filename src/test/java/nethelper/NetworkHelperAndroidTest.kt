/*
 * Runs NetworkHelper against real Android and media3 classes under Robolectric, one behavior per
 * test. The tests cover reading a timestamp from the first line of a stream and picking a subtitle
 * parser and cue replacement behavior by MIME type. They also cover Base64 encoding, decoding and
 * serialization, setting a card's corner radius and shadow padding, and writing buffered request
 * log entries under the logger's tag. The test that switches on global SDK logging switches it off
 * again before asserting, so later tests see the default state.
 */
package nethelper

import android.net.Uri
import android.util.Base64
import androidx.cardview.widget.CardView
import androidx.media3.common.Format
import androidx.media3.extractor.text.dvb.DvbParser
import androidx.media3.extractor.text.pgs.PgsParser
import androidx.media3.extractor.text.ssa.SsaParser
import androidx.media3.extractor.text.subrip.SubripParser
import androidx.media3.extractor.text.ttml.TtmlParser
import androidx.media3.extractor.text.tx3g.Tx3gParser
import androidx.media3.extractor.text.webvtt.Mp4WebvttParser
import androidx.media3.extractor.text.webvtt.WebvttParser
import app.net.NetworkHelper
import app.request.RequestLogger
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.ObjectInputStream

@RunWith(RobolectricTestRunner::class)
class NetworkHelperAndroidTest {
    @Test
    fun dateTimeOfFirstLine() {
        val stream = "2020-01-01T01:00:00.5+01:00\n1999-01-01T00:00:00Z".byteInputStream()
        // 2020-01-01T01:00:00.5+01:00 is 00:00:00.5 UTC, which is 1577836800 s after the epoch
        // plus 500 ms, so 1577836800500; the 1999 line on the second line must not change the
        // result.
        assertEquals(1577836800500L, NetworkHelper.parse(Uri.EMPTY, stream))
    }

    @Test
    fun subtitleFactoryPerMimeType() {
        // Each MIME type maps to the parser class create must return and the expected cue
        // replacement behavior, where 1 and 2 are media3 Format's merge and replace constants.
        val expected = mapOf(
            "text/vtt" to (WebvttParser::class to 1), "application/x-mp4-vtt" to (Mp4WebvttParser::class to 2),
            "text/x-ssa" to (SsaParser::class to 1), "application/x-subrip" to (SubripParser::class to 1),
            "application/ttml+xml" to (TtmlParser::class to 1), "application/x-quicktime-tx3g" to (Tx3gParser::class to 2),
            "application/dvbsubs" to (DvbParser::class to 2), "application/pgs" to (PgsParser::class to 2)
        )
        for ((mime, want) in expected) {
            // DVB subtitles need their composition and ancillary page ids as initialization data.
            val data = if (mime == "application/dvbsubs") listOf(ByteArray(4)) else emptyList()
            val format = Format.Builder().setSampleMimeType(mime).setInitializationData(data).build()
            assertTrue(NetworkHelper.supportsFormat(format))
            assertEquals(want.first, NetworkHelper.create(format)::class)
            assertEquals(want.second, NetworkHelper.getCueReplacementBehavior(format))
        }
        // text/plain has no parser, so supportsFormat must be false and both calls in the loop
        // below must throw.
        val bad = Format.Builder().setSampleMimeType("text/plain").build()
        assertFalse(NetworkHelper.supportsFormat(bad))
        // Both calls are typed as (Format) -> Any so that one loop can check that each throws the
        // same IllegalArgumentException text.
        for (call in listOf<(Format) -> Any>(NetworkHelper::create, NetworkHelper::getCueReplacementBehavior)) {
            val e = assertThrows(IllegalArgumentException::class.java) { call(bad) }
            assertEquals("Unsupported MIME type: text/plain", e.message)
        }
    }

    @Test
    fun base64() {
        // The bytes 0xFB 0xFF are the bits 111110 111111 1111(00), that is 62, 63 and 60, which
        // the URL-safe alphabet writes as '-', '_' and '8' plus one '=' pad; h must read the
        // standard-alphabet form of the same value.
        assertEquals("-_8=", NetworkHelper.d(byteArrayOf(-5, -1)))
        assertArrayEquals(byteArrayOf(-5, -1), NetworkHelper.h("+/8="))
        // A single character can't form a Base64 group, so h is expected to throw u7.a_2 with the
        // given message prefix.
        val e = assertThrows(u7.a_2::class.java) { NetworkHelper.h("a") }
        assertTrue(e.message!!.startsWith("Base64 decode fail : "))
        val list = listOf("a", 1)
        // The text is decoded with Android's Base64 and read back through Java serialization, so
        // serializeToBase64 must write an object stream that round-trips to an equal list.
        val text = NetworkHelper.serializeToBase64(list)
        assertEquals(list, ObjectInputStream(Base64.decode(text, Base64.DEFAULT).inputStream()).readObject())
    }

    @Test
    fun setRadiusUpdatesDrawableAndPadding() {
        // Both padding flags are on for this card; the second card below has both off and must end
        // with zero padding.
        val card = CardView(RuntimeEnvironment.getApplication(), true, true)
        val drawable = v.a_2(0f, 4f)
        NetworkHelper.setRadius(q2.c_2(drawable, card), 10f)
        // setRadius is expected to store the new radius in the drawable's e and to set both f and
        // g.
        assertTrue(drawable.e == 10f && drawable.f && drawable.g)
        // vertical ceil(4 * 1.5 + (1 - cos 45) * 10) = 9, horizontal ceil(4 + (1 - cos 45) * 10) = 7
        assertEquals(listOf(7, 9, 7, 9), listOf(card.paddingLeft, card.paddingTop, card.paddingRight, card.paddingBottom))

        val plain = CardView(RuntimeEnvironment.getApplication(), false, false)
        // The padding starts at 5 so the test can see setRadius overwrite it with 0 when both
        // flags are off.
        plain.setPadding(5, 5, 5, 5)
        NetworkHelper.setRadius(q2.c_2(v.a_2(0f, 4f), plain), 10f)
        assertEquals(listOf(0, 0), listOf(plain.paddingLeft, plain.paddingTop))
    }

    @Test
    fun requestLogShowsEntriesOnceUnderTag() {
        // This entry is added and flushed while REQUESTS logging is off, so it must not show up in
        // the log later.
        val log = RequestLogger()
        log.appendKeyValue(1, "off")
        log.flushLog()
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS)
        // appendKeyValue takes the value first and the key second; a flush writes each pair as
        // key, colon, tab, value and newline.
        log.appendKeyValue(200, "code")
        log.appendKeyValue("GET", "method")
        log.flushLog()
        // A second flush with nothing appended still writes a message, an empty one, which shows
        // the first flush cleared the buffer.
        log.flushLog()
        // Global SDK state is restored so other tests don't inherit request logging.
        FacebookSdk.removeLoggingBehavior(LoggingBehavior.REQUESTS)
        FacebookSdk.setIsDebugEnabled(false)
        assertEquals(listOf("code:\t200\nmethod:\tGET\n", ""), ShadowLog.getLogsForTag(log.tag).map { it.msg })
    }
}
