/*
 * Gathers unrelated callback implementations in one stateless singleton so that many library
 * interfaces can share one object. Credential requests come in through get or post, which copy the
 * URL and header map into an OkHttp request; sendRequest runs that request and copies the status,
 * headers and body back into a NetworkResponse. The subtitle methods must agree on the same set of
 * MIME types: supportsFormat admits a type, and create and getCueReplacementBehavior then dispatch
 * on it. The other members are independent helpers for ALPN protocol encoding, Base64, console
 * logging and card padding. The object has no fields, so its calls need no particular order.
 */
package app.net

import N0.q_2
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.upstream.ParsingLoadable
import androidx.media3.extractor.ExtractorInput
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.extractor.text.dvb.DvbParser
import androidx.media3.extractor.text.pgs.PgsParser
import androidx.media3.extractor.text.ssa.SsaParser
import androidx.media3.extractor.text.subrip.SubripParser
import androidx.media3.extractor.text.ttml.TtmlParser
import androidx.media3.extractor.text.tx3g.Tx3gParser
import androidx.media3.extractor.text.webvtt.Mp4WebvttParser
import androidx.media3.extractor.text.webvtt.WebvttParser
import android.net.Uri
import android.util.Base64
import androidx.cardview.widget.CardView
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.huawei.wisesecurity.ucs.credential.outer.NetworkCapability
import com.huawei.wisesecurity.ucs.credential.outer.NetworkRequest
import com.huawei.wisesecurity.ucs.credential.outer.NetworkResponse
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.ObjectOutputStream
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import kotlin.math.ceil

object NetworkHelper : ParsingLoadable.Parser<Long>, SubtitleParser.Factory, p7.a_2, p7.b_2, qc.h_2, ComponentFactory<Any>,
    NetworkCapability, q_2 {

    /**
     * Sends a plain GET, the builder's default method when none is set, built from the request's
     * URL and header map. Any I/O failure surfaces from sendRequest as IOException.
     */
    @Throws(IOException::class)
    override fun get(request: NetworkRequest): NetworkResponse {
        val requestUrl = request.getUrl()
        t6.b_2.a()
        val requestBuilder = Request.Builder()
        requestBuilder.url(requestUrl)
        val headers: okhttp3.Headers = request.getHeaders().toHeaders()
        requestBuilder.headers(headers)
        return sendRequest(requestBuilder.build())
    }

    @Throws(IOException::class)
    override fun post(request: NetworkRequest): NetworkResponse {
        val requestUrl = request.getUrl()
        t6.b_2.a()
        // The body string is sent as UTF-8 with a JSON content type, whatever it actually
        // contains. The headers call replaces all builder headers before the method is set to
        // POST.
        val jsonType: okhttp3.MediaType = "application/json; charset=utf-8".toMediaType()
        val body: okhttp3.RequestBody = request.getBody().toRequestBody(jsonType)

        val requestBuilder = Request.Builder()
        requestBuilder.url(requestUrl)
        val headers: okhttp3.Headers = request.getHeaders().toHeaders()
        requestBuilder.headers(headers)
        requestBuilder.method("POST", body)

        return sendRequest(requestBuilder.build())
    }

    /**
     * Runs the call synchronously on the calling thread with a new client that has 10-second
     * connect and read timeouts. Retry on connection failure is off, so a dropped connection fails
     * at once instead of being tried again. Any HTTP status, 4xx and 5xx included, is returned in
     * the code rather than thrown.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun sendRequest(okHttpRequest: Request): NetworkResponse {
        val clientBuilder = OkHttpClient.Builder()
        val unit = TimeUnit.MILLISECONDS
        clientBuilder.readTimeout(10000L, unit)
        clientBuilder.connectTimeout(10000L, unit)
        clientBuilder.retryOnConnectionFailure(false)
        val client = clientBuilder.build()

        try {
            val response: Response = client.newCall(okHttpRequest).execute()
            val networkResponse = NetworkResponse()
            networkResponse.setCode(response.code)
            networkResponse.setHeaders(response.headers.toMultimap())

            // A null body leaves the NetworkResponse body unset; otherwise the whole body is read
            // into memory as one string.
            val body: ResponseBody? = response.body
            if (body != null) {
                networkResponse.setBody(body.string())
            }
            return networkResponse
        } catch (e: IOException) {
            // Only an IOException is logged here and then rethrown unchanged; other exceptions
            // pass through without this log line.
            t6.b_2.c("UCSSignHelper", "UCS http failed by exception")
            throw e
        }
    }

    @JvmStatic
    fun isDalvik(): Boolean {
        // Compares against the exact VM name, so a missing property or any other name yields
        // false.
        val vmName = System.getProperty("java.vm.name")
        return "Dalvik" == vmName
    }

    // Drops HTTP/1.0 and returns the identifiers of the remaining protocols
    @JvmStatic
    fun filterProtocols(protocols: List<Protocol>): ArrayList<String> {
        val allowedProtocols: ArrayList<Protocol> = ArrayList<Protocol>()
        for (protocol in protocols) {
            if (protocol != Protocol.HTTP_1_0) {
                allowedProtocols.add(protocol)
            }
        }

        val filteredProtocols: ArrayList<String> = ArrayList<String>(allowedProtocols.size)

        for (protocol in allowedProtocols) {
            filteredProtocols.add(protocol.toString())
        }

        return filteredProtocols
    }

    @JvmStatic
    fun encodeProtocols(protocols: List<Protocol>): ByteArray {
        // Produces the ALPN wire format, where each identifier follows a single length byte. For
        // HTTP_1_1 and HTTP_2 the result is 8, "http/1.1", 2, "h2", which is 12 bytes in all.
        // HTTP_1_0 entries are dropped by filterProtocols before encoding.
        val buffer = okio.Buffer()
        for (alpnProtocol in filterProtocols(protocols)) {
            buffer.writeByte(alpnProtocol.length)
            buffer.writeUtf8(alpnProtocol)
        }
        return buffer.readByteArray(buffer.size)
    }

    /**
     * Both logging callbacks write to standard output with the level in brackets, for example
     * "[INFO] done". The throwable variant also prints its stack trace there.
     */
    override fun b(level: Level, message: String) {
        println("[$level] $message")
    }

    override fun l(level: Level, message: String, throwable: Throwable) {
        println("[$level] $message")
        throwable.printStackTrace(System.out)
    }

    override fun create(component: ComponentContainer): Any? {
        // Delegates component creation to the registrar and keeps nothing here.
        return AnalyticsConnectorRegistrar.zza(component)
    }

    /**
     * This callback and k both ignore their arguments and do nothing.
     */
    override fun initConfig(first: Int, second: Int) {

    }

    override fun k(delay: Long) {

    }

    override fun f(input: ExtractorInput): Long {
        // Returns -1 without reading from the input, and a reports an unseekable stream of unknown
        // duration.
        return -1L
    }

    override fun a(): SeekMap {
        return SeekMap.Unseekable(C.TIME_UNSET)
    }

    @Throws(IOException::class)
    override fun parse(uri: Uri, inputStream: InputStream): Long {
        // Reads only the first line of the stream and parses it as an xs:dateTime in milliseconds
        // since the epoch. For example, "1970-01-01T00:00:01Z" gives 1000, and any later lines are
        // ignored.
        return Util.parseXsDateTime(BufferedReader(InputStreamReader(inputStream)).readLine())
    }

    override fun supportsFormat(format: Format): Boolean {
        val mimeType = format.sampleMimeType
        // This list must match the branches in create and getCueReplacementBehavior. Otherwise a
        // supported type would throw there.
        return mimeType == "text/x-ssa" || mimeType == "text/vtt" || mimeType == "application/x-mp4-vtt" || mimeType == "application/x-subrip" || mimeType == "application/x-quicktime-tx3g" || mimeType == "application/pgs" || mimeType == "application/dvbsubs" || mimeType == "application/ttml+xml"
    }

    override fun create(format: Format): SubtitleParser {
        // A null MIME type skips the when and reaches the throw, so the message reads "Unsupported
        // MIME type: null". The SSA, tx3g and DVB parsers receive the format's initialization
        // data, while the others take none.
        val mimeType: String? = format.sampleMimeType
        if (mimeType != null) {
            when (mimeType) {
                "text/vtt" -> return WebvttParser()
                "application/x-mp4-vtt" -> return Mp4WebvttParser()
                "text/x-ssa" -> return SsaParser(format.initializationData)
                "application/x-subrip" -> return SubripParser()
                "application/ttml+xml" -> return TtmlParser()
                "application/x-quicktime-tx3g" -> return Tx3gParser(format.initializationData)
                "application/dvbsubs" -> return DvbParser(format.initializationData)
                "application/pgs" -> return PgsParser()
            }
        }
        throw java.lang.IllegalArgumentException(
            "Unsupported MIME type: $mimeType"
        )
    }

    /**
     * Unlike supportsFormat, this throws IllegalArgumentException for types outside the list. DVB,
     * PGS, MP4 WebVTT and tx3g cues replace the previous ones, while WebVTT, SSA, SubRip and TTML
     * cues are merged.
     */
    override fun getCueReplacementBehavior(format: Format): Int {
        val mimeType: String? = format.sampleMimeType
        if (mimeType != null) {
            when (mimeType) {
                "application/dvbsubs", "application/pgs", "application/x-mp4-vtt" -> return Format.CUE_REPLACEMENT_BEHAVIOR_REPLACE
                "text/vtt", "text/x-ssa", "application/x-subrip", "application/ttml+xml" -> return Format.CUE_REPLACEMENT_BEHAVIOR_MERGE
                "application/x-quicktime-tx3g" -> return Format.CUE_REPLACEMENT_BEHAVIOR_REPLACE
            }
        }
        throw java.lang.IllegalArgumentException(
            "Unsupported MIME type: $mimeType"
        )
    }

    override fun d(bytes: ByteArray): String {
        // Uses the URL-safe alphabet with no line breaks but keeps the padding. For example, the
        // bytes 0xFB 0xFF give "-_8=" where the standard alphabet gives "+/8=".
        return Base64.encodeToString(
            bytes,
            Base64.NO_WRAP or Base64.URL_SAFE
        )
    }

    @Throws(u7.a_2::class)
    override fun h(input: String?): ByteArray {
        try {
            return Base64.decode(input, Base64.DEFAULT)
        } catch (e: Exception) {
            throw u7.a_2(
                "Base64 decode fail : " + e.message
            )
        }
    }

    /**
     * Uses Java serialization, so every element must be Serializable. A NotSerializableException
     * is an IOException and ends up wrapped in RuntimeException. DEFAULT encoding breaks lines
     * every 76 characters and ends with a newline.
     */
    fun serializeToBase64(list: List<*>?): String {
        try {
            // Create a ByteArrayOutputStream to store the serialized data
            val byteArrayOutputStream = ByteArrayOutputStream()

            // Use ObjectOutputStream to serialize the list to the ByteArrayOutputStream
            val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
            objectOutputStream.writeObject(list)
            // The flush pushes ObjectOutputStream's buffered data into the byte array before it is
            // read.
            objectOutputStream.flush()

            // Convert the serialized data to a Base64 string
            val serializedList = byteArrayOutputStream.toByteArray()
            return Base64.encodeToString(serializedList, Base64.DEFAULT)
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    fun setRadius(cardViewHolder: q2.c_2, radius: Float) {
        // Casts the holder's a and b fields, so a ClassCastException follows if they hold other
        // types.
        val cardViewImpl: v.a_2 = cardViewHolder.a as v.a_2
        val cardView: CardView = cardViewHolder.b as CardView

        val useCompatPadding = cardView.getUseCompatPadding()
        val preventCornerOverlap = cardView.getPreventCornerOverlap()
        // Stores the new values, calls b(null) and redraws only when the radius or either CardView
        // flag has changed, so repeated calls with the same values skip that work.
        if (radius != cardViewImpl.e
            || (cardViewImpl.f != useCompatPadding)
            || (cardViewImpl.g != preventCornerOverlap)
        ) {
            cardViewImpl.e = radius
            cardViewImpl.f = useCompatPadding
            cardViewImpl.g = preventCornerOverlap
            cardViewImpl.b(null)
            cardViewImpl.invalidateSelf()
        }
        if (!cardView.getUseCompatPadding()) {
            // Without compat padding, all four values passed to B are zero.
            cardViewHolder.B(0, 0, 0, 0)
            return
        }
        val radius: Float = cardViewImpl.e
        val maxShadowSize: Float = cardViewImpl.a

        // Both offsets are rounded up to whole numbers, so 4.2 becomes 5. They are passed to B in
        // the order horizontal, vertical, horizontal, vertical.
        val vOffset = ceil(
            v.b_2.a(
                radius, maxShadowSize,
                cardView.getPreventCornerOverlap()
            )
        ).toInt()
        val hOffset = ceil(
            v.b_2.b(
                radius, maxShadowSize,
                cardView.getPreventCornerOverlap()
            )
        ).toInt()
        cardViewHolder.B(hOffset, vOffset, hOffset, vOffset)
    }
}
