package app.net

import N0.q_2
import R0.B_2
import R0.l_2
import android.net.Uri
import android.util.Base64
import androidx.cardview.widget.CardView
import com.google.crypto.tink.internal.p_2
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
import m0.o_2
import app.net.g_2
import q2.n_2
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.ObjectOutputStream
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import kotlin.math.ceil

object NetworkHelper : g_2, o1.j_2, p7.a_2, p7.b_2, qc.h_2, u4.c_2,
    NetworkCapability, q_2 {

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
        val jsonType: okhttp3.MediaType = "application/json; charset=utf-8".toMediaType()
        val body: okhttp3.RequestBody = request.getBody().toRequestBody(jsonType)

        val requestBuilder = Request.Builder()
        requestBuilder.url(requestUrl)
        val headers: okhttp3.Headers = request.getHeaders().toHeaders()
        requestBuilder.headers(headers)
        requestBuilder.method("POST", body)

        return sendRequest(requestBuilder.build())
    }

    @JvmStatic
    @Throws(IOException::class)
    fun sendRequest(okHttpRequest: Request): NetworkResponse {
        // A new client is built on every call, so no connection pool or settings are shared
        // between requests.
        val clientBuilder = OkHttpClient.Builder()
        val unit = TimeUnit.MILLISECONDS
        // Both timeouts are 10000 ms, so a stalled call fails after about 10 seconds with an
        // IOException.
        clientBuilder.readTimeout(10000L, unit)
        clientBuilder.connectTimeout(10000L, unit)
        clientBuilder.retryOnConnectionFailure(false)
        val client = clientBuilder.build()

        try {
            val response: Response = client.newCall(okHttpRequest).execute()
            val networkResponse = NetworkResponse()
            networkResponse.setCode(response.code)
            networkResponse.setHeaders(response.headers.toMultimap())

            val body: ResponseBody? = response.body
            // A response without a body leaves the NetworkResponse body unset rather than empty.
            if (body != null) {
                networkResponse.setBody(body.string())
            }
            return networkResponse
        } catch (e: IOException) {
            t6.b_2.c("UCSSignHelper", "UCS http failed by exception")
            throw e
        }
    }

    @JvmStatic
    fun isDalvik(): Boolean {
        // Exact, case-sensitive match. An unset property gives false.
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
        val buffer = okio.Buffer()
        // Each identifier is written right after its length, giving a run of length-prefixed
        // entries. The length is the String's char count.
        for (alpnProtocol in filterProtocols(protocols)) {
            buffer.writeByte(alpnProtocol.length)
            buffer.writeUtf8(alpnProtocol)
        }
        return buffer.readByteArray(buffer.size)
    }

    override fun b(level: Level, message: String) {
        println("[$level] $message")
    }

    override fun l(level: Level, message: String, throwable: Throwable) {
        println("[$level] $message")
        throwable.printStackTrace(System.out)
    }

    override fun j(component: p_2): Any? {
        return AnalyticsConnectorRegistrar.zza(component)
    }

    override fun initConfig(first: Int, second: Int) {

    }

    override fun k(delay: Long) {

    }

    override fun f(input: l_2): Long {
        return -1L
    }

    override fun a(): B_2 {
        return R0.s_2(Long.MIN_VALUE + 1)
    }

    @Throws(IOException::class)
    override fun e(uri: Uri, inputStream: r0.j_2): Any? {
        // Only the first line of the stream is read. Anything after it is ignored.
        return p0.s_2.N(BufferedReader(InputStreamReader(inputStream)).readLine())
    }

    override fun i(format: o_2): Boolean {
        val mimeType = format.m
        // This list must match the branches in g and c. Otherwise a supported type would throw
        // there.
        return mimeType == "text/x-ssa" || mimeType == "text/vtt" || mimeType == "application/x-mp4-vtt" || mimeType == "application/x-subrip" || mimeType == "application/x-quicktime-tx3g" || mimeType == "application/pgs" || mimeType == "application/dvbsubs" || mimeType == "application/ttml+xml"
    }

    override fun g(format: o_2): o1.l_2 {
        val mimeType: String? = format.m
        if (mimeType != null) {
            when (mimeType) {
                "text/vtt" -> return w1.i_2()
                "application/x-mp4-vtt" -> return R0.x_2(1)
                "text/x-ssa" -> return s1.a_2(format.p)
                "application/x-subrip" -> return t1.a_2()
                "application/ttml+xml" -> return u1.a_2()
                "application/x-quicktime-tx3g" -> return v1.a_2(format.p)
                "application/dvbsubs" -> return q1.h_2(format.p)
                "application/pgs" -> return n_2(10)
            }
        }
        // Reached for a null MIME type or any type not listed above.
        throw java.lang.IllegalArgumentException(
            "Unsupported MIME type: $mimeType"
        )
    }

    /**
     * Returns 2 for dvbsubs, pgs, x-mp4-vtt and tx3g, and 1 for the other four types. Anything
     * else throws.
     */
    override fun c(format: o_2): Int {
        val mimeType: String? = format.m
        if (mimeType != null) {
            when (mimeType) {
                "application/dvbsubs", "application/pgs", "application/x-mp4-vtt" -> return 2
                "text/vtt", "text/x-ssa", "application/x-subrip", "application/ttml+xml" -> return 1
                "application/x-quicktime-tx3g" -> return 2
            }
        }
        throw java.lang.IllegalArgumentException(
            "Unsupported MIME type: $mimeType"
        )
    }

    override fun d(bytes: ByteArray): String {
        // URL_SAFE uses '-' and '_' in place of '+' and '/'. NO_WRAP keeps the output on one line.
        // '=' padding is still added.
        return Base64.encodeToString(
            bytes,
            Base64.NO_WRAP or Base64.URL_SAFE
        )
    }

    @Throws(u7.a_2::class)
    override fun h(input: String?): ByteArray {
        try {
            // Any decoding failure is rethrown as u7.a_2 with the cause appended to the message.
            return Base64.decode(input, Base64.DEFAULT)
        } catch (e: Exception) {
            throw u7.a_2(
                "Base64 decode fail : " + e.message
            )
        }
    }

    fun serializeToBase64(list: List<*>?): String {
        try {
            // Create a ByteArrayOutputStream to store the serialized data
            val byteArrayOutputStream = ByteArrayOutputStream()

            // Use ObjectOutputStream to serialize the list to the ByteArrayOutputStream
            val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
            // Every element must be Serializable. Otherwise the NotSerializableException surfaces
            // as a RuntimeException.
            objectOutputStream.writeObject(list)
            // Flush before toByteArray so buffered data reaches the byte stream.
            objectOutputStream.flush()

            // Convert the serialized data to a Base64 string
            val serializedList = byteArrayOutputStream.toByteArray()
            // DEFAULT wraps lines, so the result can contain newlines.
            return Base64.encodeToString(serializedList, Base64.DEFAULT)
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    fun setRadius(cardViewHolder: q2.c_2, radius: Float) {
        val cardViewImpl: v.a_2 = cardViewHolder.a as v.a_2
        val cardView: CardView = cardViewHolder.b as CardView

        val useCompatPadding = cardView.getUseCompatPadding()
        val preventCornerOverlap = cardView.getPreventCornerOverlap()
        // State is rewritten and redrawn only when radius or a padding flag actually changed.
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
        // Without compat padding no shadow space is reserved, so all padding is zero.
        if (!cardView.getUseCompatPadding()) {
            cardViewHolder.B(0, 0, 0, 0)
            return
        }
        // Read back from the impl so the stored radius is used.
        val radius: Float = cardViewImpl.e
        val maxShadowSize: Float = cardViewImpl.a

        // Rounded up so a fractional inset is never truncated, e.g. 3.2 becomes 4.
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
