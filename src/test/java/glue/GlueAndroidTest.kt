/*
 * Checks ObjectAdapter and TaggedAdapter against real or shadowed Android objects under
 * Robolectric. Each test builds the wrapped object, calls the adapter and asserts on effects it
 * can observe, such as log lines, handler messages, recorded codec calls or database rows. The
 * Codec shadow replaces MediaCodec's native queueing so the calls can be inspected. Tests that
 * change process-wide state, namely SdkSettings, Build.VERSION.SDK_INT and the values scanModel
 * sets, put it back before finishing.
 */
package glue

import android.content.*
import android.database.*
import android.database.sqlite.SQLiteOpenHelper
import android.media.MediaCodec
import android.net.Uri
import android.os.*
import android.util.Base64
import android.view.*
import android.widget.FrameLayout
import androidx.profileinstaller.ProfileInstallReceiver
import app.bridge.ObjectAdapter
import app.data.StoreUtils
import app.plugin.TaggedAdapter
import channel.MethodResult
import com.huawei.hms.framework.network.grs.GrsClient
import com.huawei.location.lite.common.config.a_2
import com.huawei.wisesecurity.ucs.credential.outer.GrsCapability
import decoder.SecureBufferInfo
import executor.TaskExecutor
import location.WifiScanController
import media.TrackFormat
import migration.Migration
import nlp.NlpClient
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.*
import org.robolectric.util.ReflectionHelpers
import recycler.*
import sdk.SdkSettings
import source.RequestCallback
import java.io.IOException
import java.security.PublicKey
import java.security.cert.*

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GlueAndroidTest.Codec::class])
class GlueAndroidTest {
    // Records queue and parameter calls instead of running native code. Each record keeps only the
    // index, the size or crypto info, and the time.
    @Implements(MediaCodec::class)
    class Codec : ShadowMediaCodec() {
        @Implementation override fun native_queueInputBuffer(i: Int, o: Int, n: Int, us: Long, f: Int) { calls.add(listOf(i, n, us)) }
        @Implementation fun native_queueSecureInputBuffer(i: Int, o: Int, info: MediaCodec.CryptoInfo, us: Long, f: Int) { calls.add(listOf(i, info, us)) }
        @Implementation fun setParameters(keys: Array<String>, values: Array<Any>) { calls.add(keys.toList()) }
        /**
         * A static list that outlives each test; codecQueueing compares it whole, so any other
         * codec call in the run would show up there.
         */
        companion object { val calls = ArrayList<Any>() }
    }

    private val ctx = RuntimeEnvironment.getApplication()
    // Messages logged under the tag, in the order they were logged.
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun grsUrls() {
        // One service key with three route kinds; the CDN route ends with a slash and the ROOT
        // route does not.
        val routes = mapOf("com.huawei.tsms" to mapOf("CDN" to "c/", "ROOT" to "r", "HA" to "h"))
        for (a in listOf(ObjectAdapter(GrsClient(routes), 0), ObjectAdapter(GrsCapability(routes), 17))) {
            // Both wrapped kinds join routes by plain concatenation: "c/" + "tsms/…" and "r" +
            // "/tsms/…", while the host route is returned as is.
            assertEquals(listOf("c/tsms/ucscomponent/ucscomponent.jws", "r/tsms/v2/credentials", "h"),
                listOf(a.getComponentUrl(), a.getCredentialsUrl(), a.getHostUrl()))
        }
    }

    @Test
    fun codecQueueing() {
        // Registers a decoder for this MIME type so that createDecoderByType succeeds under
        // Robolectric.
        ShadowMediaCodec.addDecoder("audio/raw", ShadowMediaCodec.CodecConfig(8, 8) { _, _ -> })
        val a = ObjectAdapter(MediaCodec.createDecoderByType("audio/raw"), 0)
        val crypto = MediaCodec.CryptoInfo()
        // Reaches the shadow as index 1, size 4 and time 100; the secure call passes on a
        // CryptoInfo equal to the one given.
        a.queueBuffer(1, 4, 100L, 0)
        a.queueSecureBuffer(2, SecureBufferInfo(crypto), 200L, 0)
        a.setCodecParameters(Bundle().apply { putInt("k", 0) })
        assertEquals(listOf(listOf<Any>(1, 4, 100L), listOf(2, crypto, 200L), listOf("k")), Codec.calls)
    }

    @Test
    fun wifiScanFailure() {
        var handled = 0
        val looper = Looper.getMainLooper()
        val handler = Handler(looper) { handled = it.what; true }
        val a = ObjectAdapter(WifiScanController(handler), 4)
        a.onWifiScanFailed()
        // With no message -1 waiting, a scan failure leaves the queue without one.
        assertFalse(handler.hasMessages(-1))
        // idle() below runs only messages due now, so seeing this one-minute message handled shows
        // that the second failure made it due at once.
        handler.sendEmptyMessageDelayed(-1, 60_000)
        a.onWifiScanFailed()
        shadowOf(looper).idle()
        assertEquals(-1, handled)
    }

    @Test
    fun contentInfo() {
        val clip = ClipData.newPlainText("l", "t")
        val uri = Uri.parse("content://x/1")
        val a = ObjectAdapter(clip, 2)
        a.setUri(uri)
        a.setFlags(1)
        a.setExtras(Bundle().apply { putString("k", "v") })
        // The wrapper reports the clip, flags 1, the source 2 given to ObjectAdapter, the link URI
        // and the extras.
        val w = a.build().wrapper as TaggedAdapter
        val info = w.getContentInfo()
        assertEquals(listOf(clip, 1, 2, uri, "v"), listOf(w.getClip2(), w.getFlags2(), w.getSource2(), info.linkUri, info.extras!!.getString("k")))
        assertEquals("ContentInfoCompat{$info}", w.toString())
    }

    @Test
    fun profileInstallResult() {
        val r = ProfileInstallReceiver()
        // A pending result is attached because BroadcastReceiver's result-code setter needs one.
        r.pendingResult = BroadcastReceiver.PendingResult(0, null, null, 0, true, false, null, 0, 0)
        val a = ObjectAdapter(r, 0)
        a.onInstallResult(1, null)
        assertEquals(1, r.resultCode)
        a.onInstallResult(7, IOException())
        assertEquals(7, r.resultCode)
        a.logCompressedProfile()
        // Each call leaves one message, in call order, and each result call also sets the
        // receiver's result code.
        assertEquals(listOf("RESULT_INSTALL_SUCCESS", "RESULT_IO_EXCEPTION", "DIAGNOSTIC_PROFILE_IS_COMPRESSED"), logs("ProfileInstaller"))
    }

    @Test
    fun xmlParserForUri() {
        // On this adapter kind, invokeOnUri with an empty URI throws NullPointerException.
        assertThrows(NullPointerException::class.java) { ObjectAdapter(9).invokeOnUri(Uri.EMPTY, object : RequestCallback {}) }
    }

    @Test
    fun childBounds() {
        val group = FrameLayout(ctx)
        group.setPadding(1, 2, 3, 4)
        val v = View(ctx)
        group.addView(v)
        // A view laid out at (20, 30, 40, 45), with margins (5, 6, 7, 8) and insets (1, 2, 3, 4),
        // inside a 100 by 50 group padded (1, 2, 3, 4).
        v.layoutParams = ViewLayoutParams(10, 10).apply { setMargins(5, 6, 7, 8); decorInsets.set(1, 2, 3, 4) }
        group.right = 100
        group.bottom = 50
        v.layout(20, 30, 40, 45)
        val h = ObjectAdapter(LayoutManager(group), 0)
        val t = TaggedAdapter(LayoutManager(group), 0)
        // Left 20 − 1 − 5 = 14, right 40 + 3 + 7 = 50, top 30 − 2 − 6 = 22, bottom 45 + 4 + 8 =
        // 57. Free space is 100 − 3 = 97 and remaining space 50 − 4 = 46, so only the end padding
        // is taken off the size.
        assertEquals(listOf(14, 50, 97, 22, 57, 46), listOf(h.getLeftBound(v), h.getRightBound(v), h.getFreeSpace(),
            t.getDecoratedTop(v), t.getDecoratedBottom(v), t.getRemainingSpace()))
    }

    @Test
    fun packageNameAndEventDatabase() {
        assertEquals(ctx.packageName, ObjectAdapter(module.ContextHolder(ctx), 0).get())
        // The other holder's adapter yields an SQLiteOpenHelper whose database has an events table
        // with a payload column that takes bytes.
        val helper = TaggedAdapter(holder.ContextHolder(ctx), 0).get() as SQLiteOpenHelper
        val db = helper.writableDatabase
        db.insert("events", null, ContentValues().apply { put("payload", byteArrayOf(1)) })
        assertEquals(1L, DatabaseUtils.queryNumEntries(db, "events"))
    }

    @Test
    fun networkTypeLabels() {
        // Every built set has capability 12, with the given transports added on top.
        fun caps(vararg transports: Int) = ShadowNetworkCapabilities.newInstance().also { c ->
            shadowOf(c).addCapability(12)
            transports.forEach { shadowOf(c).addTransportType(it) }
        }
        // Labels come in a fixed order whatever order the transports were added in: 4 then 1 gives
        // "wifi, vpn". A 5 beside 1 adds no label, a lone 6 gives "other", and both an empty set
        // and null give "none".
        assertEquals(listOf("wifi, vpn", "wifi", "ethernet, mobile, bluetooth", "other", "none", "none"),
            listOf(caps(4, 1), caps(1, 5), caps(2, 0, 3), caps(6), ShadowNetworkCapabilities.newInstance(), null)
                .map { TaggedAdapter.getNetworkTypes(it).joinToString() })
    }

    @Test
    fun scanModel() {
        val models = listOf("3", "x", "").map {
            // Each string is stored under geo_position_type before loading: "3" gives 3, while "x"
            // and "" give 0.
            a_2.a.values["geo_position_type"] = it
            TaggedAdapter.loadScanModel()
        }
        a_2.a.values.clear()
        // The last load, made after clear(), shows that an absent setting also gives 0.
        assertEquals(listOf(3, 0, 0, 0), models + TaggedAdapter.loadScanModel())
    }

    @Test
    fun permissionResult() {
        val got = ArrayList<Any?>()
        val r = object : MethodResult {
            override fun success(v: Any?) { got += v }
            override fun error(code: String, m: String?, d: Any?) { got += code }
        }
        // got records success values and error codes in call order, so the expected list fixes the
        // outcome of both calls.
        TaggedAdapter(r, 0).c()
        TaggedAdapter(r, 0).e(true)
        assertEquals(listOf("permissionRequestInProgress", true), got)
    }

    @Test
    fun migrationsOrdered() {
        val m = arrayOf(Migration(2, 3), Migration(1, 3), Migration(1, 2), Migration(1, 3))
        val t = TaggedAdapter(7)
        t.addMigrations(*m)
        val b = t.target as Map<*, Map<*, *>>
        // Start versions keep first-seen order [2, 1], while start 1's end versions come out as
        // [2, 3] even though (1, 3) was added before (1, 2); the later duplicate (1, 3) is the one
        // stored.
        assertEquals("[2, 1] [3] [2, 3]", "${b.keys} ${b[2]!!.keys} ${b[1]!!.keys}")
        assertSame(m[3], b[1]!![3])
    }

    @Test
    fun analyticsEvent() {
        val t = TaggedAdapter(ctx)
        // Changes the process-wide flag; it is set back to true before the assertion.
        SdkSettings.instance.loggingEnabled = false
        t.logAnalyticsEvent(Bundle(), "off")
        SdkSettings.instance.loggingEnabled = true
        t.logAnalyticsEvent(Bundle(), "on")
        // Only the event logged while logging was enabled appears.
        assertEquals(listOf("on"), logs("AppEvents").map { it.substringBefore(':') })
    }

    @Test
    fun imageCapabilities() {
        val t = TaggedAdapter(null, 0)
        fun flags(vararg types: String?) = types.map { t.getImageContentFlags(TrackFormat(it)) }
        // At the default SDK level, png, avif and heic give 4, gif gives 1, and video or a null
        // type gives 0.
        assertEquals(listOf(4, 4, 4, 1, 0, 0), flags("image/png", "image/avif", "image/heic", "image/gif", "video/mp4", null))
        // Overwrites the static Build.VERSION.SDK_INT through reflection; the finally block sets
        // it back to 35 even when the assertion fails.
        fun sdk(n: Int) = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", n)
        sdk(25)
        // At level 25, avif and heif drop to 1 while jpeg keeps 4.
        try { assertEquals(listOf(1, 1, 4), flags("image/avif", "image/heif", "image/jpeg")) } finally { sdk(35) }
    }

    // A certificate stub whose encoding is the given bytes; with no bytes, getEncoded throws
    // CertificateEncodingException.
    private fun cert(encoded: ByteArray?): Certificate = object : Certificate("X.509") {
        override fun getEncoded() = encoded ?: throw CertificateEncodingException()
        override fun verify(key: PublicKey) {}
        override fun verify(key: PublicKey, provider: String) {}
        override fun toString() = ""
        override fun getPublicKey(): PublicKey? = null
    }

    @Test
    fun jwsHeader() {
        val header = TaggedAdapter(Array(4) { cert(byteArrayOf(it.toByte())) }, 13).toString()
        // The header is URL-safe Base64 of a JSON object, and its x5c array holds three entries
        // even though four certificates were given.
        assertEquals("{\"alg\":\"PS256\",\"cty\":\"AndroidKS\",\"x5c\":[\"AA==\",\"AQ==\",\"Ag==\"],\"kid\":\"eyJsZW4iOjMyfQ==\"}",
            String(Base64.decode(header, Base64.URL_SAFE)))
        // A certificate that cannot be encoded turns the whole header into an empty string.
        assertEquals("", TaggedAdapter(arrayOf(cert(null)), 13).toString())
    }

    @Test
    fun locationCacheCheck() {
        var requests = 0
        val client = NlpClient { requests++ }
        TaggedAdapter(client, 0).ensureCacheAvailable()
        TaskExecutor.instance.submit {}.get()
        // The test expects exactly one request, so this second call must not trigger another once
        // the first one's work has finished.
        TaggedAdapter(client, 0).ensureCacheAvailable()
        TaskExecutor.instance.submit {}.get()
        assertEquals(1, requests)
    }

    @Test
    fun columnIndex() {
        // The second column's name is wrapped in backticks.
        val cursor = MatrixCursor(arrayOf("a", "`b`"))
        // Plain "b" still finds the backticked column at index 1, while an absent name throws
        // IllegalArgumentException.
        assertEquals(listOf(0, 1), listOf("a", "b").map { StoreUtils.getColumnIndexOrThrow(cursor, it) })
        assertThrows(IllegalArgumentException::class.java) { StoreUtils.getColumnIndexOrThrow(cursor, "z") }
    }
}
