/*
 * Checks NetworkHelper's plain-JVM entry points without Robolectric. A local JDK HttpServer echoes
 * each request, so GET and POST results can be compared field by field. Other tests cover ALPN
 * protocol filtering and encoding, the runtime check and the stdout log sink, the analytics
 * component factory, the Ogg seek map and the work-constraints log tag.
 */
package nethelper

import app.net.NetworkHelper
import app.work.WorkConstraintsTag
import androidx.media3.extractor.DefaultExtractorInput
import androidx.media3.extractor.SeekMap
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.Qualified
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.huawei.wisesecurity.ucs.credential.outer.NetworkRequest
import com.sun.net.httpserver.HttpServer
import okhttp3.Protocol
import org.junit.Assert.*
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.net.InetSocketAddress
import java.util.logging.Level

class NetworkHelperTest {
    @Test
    fun getAndPostReturnTheServersAnswer() {
        // Port 0 lets the system choose a free port, read back from server.address when the URL is
        // built.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The handler answers with the method, the X-Id header and the request body joined by
        // spaces, so one string shows that all three reached the server.
        server.createContext("/") { ex ->
            val text = "${ex.requestMethod} ${ex.requestHeaders.getFirst("X-Id")} ${ex.requestBody.readBytes().decodeToString()}"
            ex.responseHeaders.add("X-Echo", "yes")
            // A response length of 0 makes the JDK server send the body chunked.
            ex.sendResponseHeaders(201, 0)
            ex.responseBody.use { it.write(text.toByteArray()) }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/p"
            val got = NetworkHelper.get(NetworkRequest(url, mapOf("X-Id" to "7")))
            assertEquals(201, got.code)
            // The header is looked up as x-echo, so get is expected to return header names in
            // lower case.
            assertEquals(listOf("yes"), got.headers["x-echo"])
            // GET sends no body, which leaves a trailing space after the id.
            assertEquals("GET 7 ", got.body)
            assertEquals("POST 8 {}", NetworkHelper.post(NetworkRequest(url, mapOf("X-Id" to "8"), "{}")).body)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun protocolsDropHttp10AndAreLengthPrefixed() {
        val protocols = listOf(Protocol.HTTP_1_0, Protocol.HTTP_1_1, Protocol.HTTP_2)
        // HTTP/1.0 is dropped, and the rest keep their order and appear as their protocol names.
        assertEquals(listOf("http/1.1", "h2"), NetworkHelper.filterProtocols(protocols))
        // Each name is written as one length byte followed by its ASCII text, 8 for http/1.1 and 2
        // for h2, which is the ALPN list format.
        assertArrayEquals("\u0008http/1.1\u0002h2".toByteArray(), NetworkHelper.encodeProtocols(protocols))
    }

    @Test
    fun runtimeCheckAndLogSink() {
        // The tests run on a desktop JVM, so isDalvik must be false.
        assertFalse(NetworkHelper.isDalvik())
        val out = ByteArrayOutputStream()
        val old = System.out
        // Autoflush makes every line reach the buffer before System.out is restored.
        System.setOut(PrintStream(out, true))
        try {
            NetworkHelper.b(Level.INFO, "one")
            NetworkHelper.l(Level.WARNING, "two", Exception("boom"))
        } finally {
            System.setOut(old)
        }
        // Each message is expected as [LEVEL] text on its own line, with the throwable's stack
        // trace, starting with its toString, after the WARNING line.
        assertEquals(listOf("[INFO] one", "[WARNING] two", "java.lang.Exception: boom"), out.toString().lines().take(3))
    }

    @Test
    fun analyticsComponentIsTheContainersConnector() {
        val connector = object : AnalyticsConnector {}
        // Only the unqualified AnalyticsConnector lookup yields the connector, and getDeferred and
        // setOfProvider throw, so create must reach it through getProvider alone.
        val container = object : ComponentContainer {
            @Suppress("UNCHECKED_CAST")
            override fun <T> getProvider(q: Qualified<T>) =
                Provider { (if (q == Qualified.unqualified(AnalyticsConnector::class.java)) connector else null) as T }
            override fun <T> getDeferred(q: Qualified<T>): Deferred<T> = throw UnsupportedOperationException()
            override fun <T> setOfProvider(q: Qualified<T>): Provider<Set<T>> = throw UnsupportedOperationException()
        }
        assertSame(connector, NetworkHelper.create(container))
    }

    @Test
    fun oggSeekerIsUnseekable() {
        val seekMap = NetworkHelper.a()
        assertFalse(seekMap.isSeekable)
        // Long.MIN_VALUE + 1 is media3's C.TIME_UNSET, so the seek map reports no known duration.
        assertEquals(Long.MIN_VALUE + 1, (seekMap as SeekMap.Unseekable).durationUs)
        // The input has length 0 and its reader returns 0 bytes; f is expected to give -1 for it.
        assertEquals(-1L, NetworkHelper.f(DefaultExtractorInput({ _, _, _ -> 0 }, 0, 0)))
    }

    @Test
    fun workTagIsPrefixed() {
        // The tag is 23 characters, the longest an Android log tag may be.
        assertEquals("WM-WorkConstraintsTrack", WorkConstraintsTag.TAG)
    }
}
