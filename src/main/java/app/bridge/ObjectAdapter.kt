/*
 * Adapts one wrapped object to many callback and helper interfaces, with the integer kind and the
 * runtime type of target deciding which methods make sense for an instance. Most methods cast
 * target to the type they need, so calling a method on an instance built for another purpose fails
 * with a ClassCastException. One group drives a media stream controller through load, error and
 * seek callbacks. Another writes tag and length encodings into a ByteArrayOutputStream, and the
 * companion functions compute their sizes. Other methods update a lock-free state flow, fill a
 * content-info builder, forward codec calls and handle authentication results.
 */
package app.bridge

import app.plugin.TaggedAdapter
import applog.AppLog
import auth.AuthFailure
import auth.AuthSession
import auth.TokenDecodeException
import authapi.AuthApiClient
import authapi.AuthApiError
import authapi.JwksKeyProvider
import callback.ResponseCallback
import callback.ResultCallback
import codec.ServiceLifecycle
import collection.MediaList
import compat.ContentInfoCompat
import compat.ContentInfoSink
import content.ContentBuilder
import content.ContentPayload
import coroutine.SuspendCallback
import credentials.CredentialsCallback
import datastore.CompletedState
import datastore.DataSource
import datastore.ErrorState
import datastore.FlowState
import datastore.InitialState
import datastore.StateValue
import decoder.SecureBufferInfo
import errors.AuthErrorInfo
import flow.DataFlow
import flow.StateFlowImpl
import grs.UrlProvider
import http.ServerUrl
import http.ServerUrlBuilder
import layout.LayoutManager
import layout.LayoutManagerDelegate
import layout.ViewLayoutParams
import loader.LoadCallbacks
import loader.LoadErrorAction
import loader.LoadErrorResult
import loader.LoadEventListener
import loader.Loadable
import location.WifiScanController
import logging.Logger
import module.ContextHolder
import network.HttpClient
import parsing.ExceptionFactory
import playback.PlaybackException
import profile.ResultReceiver
import proto.ProtoField
import proto.ProtoMessage
import proto.ProtoOutputStream
import proto.ProtoWriter
import provider.MessageHandler
import random.CustomSeedRandom
import request.HttpMethod
import runtime.ExhaustiveError
import sentinel.NullSentinel
import source.RequestCallback
import streaming.ActiveChunk
import streaming.MediaChunk
import streaming.MediaRequest
import streaming.PlaybackController
import streaming.RetryableError
import streaming.StreamController
import streaming.TrackHolder
import streaming.UpdateTask
import transform.CollectorAdapter
import webkit.WebViewCompatFactory
import webview.Interceptor
import wrapper.CompatContext
import xml.XmlParseException
import xml.XmlPullFactory

import android.content.ClipData
import android.content.Context
import android.media.MediaCodec
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.View

import androidx.profileinstaller.ProfileInstallReceiver

import com.auth0.android.request.internal.GsonAdapter
import com.auth0.android.request.internal.Jwt
import com.auth0.android.result.Credentials
import com.google.firebase.messaging.w_2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.huawei.hms.framework.network.grs.GrsClient
import com.huawei.wisesecurity.ucs.credential.outer.GrsCapability

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.Serializable
import java.lang.reflect.Field
import java.net.BindException
import java.security.PublicKey
import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicBoolean

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

/**
 * Construction picks target. The constructors either fix kind directly or derive it from the
 * argument type, such as 23 for a Context, 28 for a DataSource, 24 for a Field and 12 for
 * ClipData.
 */
class ObjectAdapter : UrlProvider, ContentInfoSink, LoadCallbacks, ServiceLifecycle,
    Interceptor, LayoutManagerDelegate, LoadEventListener, MessageHandler, ContentBuilder,
    ResultCallback, ResultReceiver, DataSource {
    /**
     * Read-only selector. It is checked by getGrsUrl, onWifiScanFailed and the URL getters to
     * choose a branch.
     */
    @JvmField
    val kind: Int

    /**
     * Public and mutable, so callers can replace the wrapped object after construction. Its type
     * must match the cast in whichever method is called next.
     */
    @JvmField
    var target: Any? = null

    /**
     * Sets only kind and leaves target null until a caller assigns it. The flag argument is not
     * read here.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Creates a default target for the given kind: a parser factory for 9, null for 16, a state
     * flow seeded with CompletedState for 22, a false AtomicBoolean for 25, and an empty HashMap
     * otherwise.
     */
    constructor(kind: Int) {
        this.kind = kind
        target = when (kind) {
            9 -> try {
                XmlPullFactory.newInstance()
            } catch (exception: XmlParseException) {
                // A factory creation failure becomes unchecked, so this constructor declares no
                // checked exception.
                throw RuntimeException("Couldn't create XmlPullParserFactory instance", exception)
            }
            16 -> null
            22 -> StateFlowImpl(CompletedState.instance)
            25 -> AtomicBoolean(false)
            else -> HashMap<Any?, Any?>()
        }
    }

    constructor(context: Context) {
        kind = 23
        target = CompatContext(context, null)
    }

    constructor(delegate: DataSource) {
        kind = 28
        target = delegate
    }

    /**
     * Setting isAccessible here lets later reflective reads and writes reach private fields
     * without repeating the call.
     */
    constructor(targetField: Field) {
        kind = 24
        target = targetField
        targetField.isAccessible = true
    }

    /**
     * The resulting builder is what setFlags, setUri, setExtras and build cast target back to.
     */
    constructor(data: ClipData, flags: Int) {
        kind = 12
        target = ContentInfoCompat.newBuilder(data, flags)
    }

    /**
     * Both branches append the same path. The kind only changes which lookup client getGrsUrl uses
     * for the CDN base.
     */
    override fun getComponentUrl(): String {
        return when (kind) {
            17 -> getGrsUrl("CDN") + "tsms/ucscomponent/ucscomponent.jws"
            else -> getGrsUrl("CDN") + "tsms/ucscomponent/ucscomponent.jws"
        }
    }

    /**
     * The buffer offset passed to the codec is fixed at 0.
     */
    override fun queueSecureBuffer(index: Int, buffer: SecureBufferInfo, presentationTimeUs: Long, flags: Int) {
        val cryptoInfo = buffer.cryptoInfo
        (target as MediaCodec).queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags)
    }

    /**
     * Returns 48 bytes. It takes the SecureRandom out of the nested TaggedAdapter target.
     */
    fun generateSeed(): ByteArray {
        val random = (target as TaggedAdapter).target as SecureRandom
        if (random !is CustomSeedRandom) {
            return random.generateSeed(48)
        }

        // This generator cannot produce seeds, so the bytes come from its output instead
        val seed = ByteArray(48)
        random.nextBytes(seed)
        return seed
    }

    /**
     * For kind 4, a message with what -1 is re-posted only when one is already queued: the old one
     * is removed and an empty one is sent at once, so a scan failure never adds a message where
     * none was waiting.
     */
    fun onWifiScanFailed() {
        when (kind) {
            4 -> {
                AppLog.e("WifiAndCell", "wifi scan fail, code is 10000")
                val controller = target as WifiScanController
                if (controller.handler.hasMessages(-1)) {
                    controller.handler.removeMessages(-1)
                    controller.handler.sendEmptyMessage(-1)
                }
            }
            else -> AppLog.e("OnlyWifi", "wifi scan fail, code is 10000")
        }
    }

    /**
     * A retryable error switches to the fallback transport the first time. Once fallback is in
     * use, any error, retryable or not, is stored as playbackError.
     */
    fun setPendingError(error: PlaybackException) {
        val isRetryable = error is RetryableError
        val controller = target as StreamController
        if (isRetryable && !controller.fallbackTransport) {
            StreamController.retryWithFallback(controller)
            return
        }
        controller.playbackError = error
    }

    /**
     * Reconciles the controller with a new chunk list in three passes. First, tracks missing from
     * the list restart playback and drop any pending seek. Second, each chunk's matching request
     * records its first timestamp, sequence and seek position. Third, the pending, requested or
     * deferred seek is resolved.
     */
    fun updateSelectedTracks(positionUs: Long, mediaChunks: MediaList) {
        val chunkUriPaths = ArrayList<String>(mediaChunks.size())
        for (idx in 0 until mediaChunks.size()) {
            val path = (mediaChunks.get(idx) as MediaChunk).uri.path
            // The !! throws a NullPointerException when a chunk URI has no path.
            chunkUriPaths.add(path!!)
        }
        val controller = target as StreamController
        // Playback is restarted once for every selected track whose path is absent, so two missing
        // tracks restart it twice.
        for (trackIdx in 0 until controller.selectedTracks.size) {
            val trackPath = (controller.selectedTracks[trackIdx] as TrackHolder).request.track.uri.path
            if (!chunkUriPaths.contains(trackPath)) {
                val playbackController = controller.clientRef.client as PlaybackController
                playbackController.finished = false
                playbackController.restart()
                if (controller.isSeekPending()) {
                    controller.discontinuityPending = true
                    // TIME_UNSET is used throughout as the unset marker; positions are
                    // compared with it before use.
                    controller.pendingSeekUs = StreamController.TIME_UNSET
                    controller.requestedSeekUs = StreamController.TIME_UNSET
                    controller.deferredSeekUs = StreamController.TIME_UNSET
                }
            }
        }
        for (mediaChunkIdx in 0 until mediaChunks.size()) {
            val mediaChunk = mediaChunks.get(mediaChunkIdx) as MediaChunk
            val streamController = target as StreamController
            val targetUri = mediaChunk.uri
            // Only the first active chunk that is not canceled and has an equal URI is matched.
            // Chunks with no match are skipped.
            var matchedRequest: MediaRequest? = null
            var activeChunkIdx = 0
            while (true) {
                if (activeChunkIdx >= streamController.activeChunks.size) {
                    break
                }
                val activeChunk = streamController.activeChunks[activeChunkIdx] as ActiveChunk
                if (!activeChunk.canceled) {
                    val trackHolder = activeChunk.holder
                    if (trackHolder.request.track.uri == targetUri) {
                        matchedRequest = trackHolder.request
                        break
                    }
                }
                activeChunkIdx++
            }
            if (matchedRequest != null) {
                // A chunk without a timestamp leaves firstTimestamp untouched. The sequence number
                // below is still recorded.
                if (mediaChunk.timestamp != StreamController.TIME_UNSET) {
                    val chunkState = matchedRequest.state
                    if (!chunkState.initialized) {
                        matchedRequest.state.firstTimestamp = mediaChunk.timestamp
                    }
                }
                val sequenceNumber = mediaChunk.sequenceNumber
                val chunkState = matchedRequest.state
                // First values are written only while the request state is uninitialized, so later
                // chunks do not overwrite them.
                if (!chunkState.initialized) {
                    matchedRequest.state.firstSequence = sequenceNumber
                }
                // The seek position is recorded only when the pending seek is the one last
                // requested. This is the same condition the final pass treats as a completed seek.
                if (streamController.isSeekPending() && streamController.pendingSeekUs == streamController.requestedSeekUs) {
                    matchedRequest.seekTimeUs = positionUs
                    matchedRequest.seekTimestamp = mediaChunk.timestamp
                }
            }
        }
        val streamController = target as StreamController
        // If pending equals requested, the seek is done and both are cleared. Otherwise a newer
        // request arrived meanwhile: with pending 5000000 and requested 8000000, pending is
        // cleared and seekTo(8000000) is issued.
        if (streamController.isSeekPending()) {
            if (streamController.pendingSeekUs == streamController.requestedSeekUs) {
                streamController.pendingSeekUs = StreamController.TIME_UNSET
                streamController.requestedSeekUs = StreamController.TIME_UNSET
            } else {
                streamController.pendingSeekUs = StreamController.TIME_UNSET
                streamController.seekTo(streamController.requestedSeekUs)
            }
        } else if (streamController.deferredSeekUs != StreamController.TIME_UNSET &&
            streamController.fallbackTransport
        ) {
            streamController.seekTo(streamController.deferredSeekUs)
            streamController.deferredSeekUs = StreamController.TIME_UNSET
        }
    }

    /**
     * The cause is attached only when one is given.
     */
    fun setLoadException(message: String, iOException: IOException?) {
        (target as StreamController).preparationError = if (iOException != null) {
            IOException(message, iOException)
        } else {
            IOException(message)
        }
    }

    /**
     * An InitialState or CompletedState is replaced outright. A StateValue is replaced only by a
     * higher version: with current version 3 and new version 2, the old value stays and is written
     * back unchanged. An ErrorState is kept, and any other type throws. The loop repeats when
     * another thread changed the value between the read and the compareAndSet.
     */
    fun updateState(newState: FlowState) {
        // Compare-and-set loop; a stored sentinel stands for a null state
        do {
            val flow = target as StateFlowImpl
            val sentinel = NullSentinel.NULL
            // Reads the raw stored field, which may hold the sentinel rather than null.
            var expected = StateFlowImpl.valueUpdater.get(flow)
            if (expected === sentinel) {
                expected = null
            }
            var state = expected as FlowState?
            if (state !is InitialState && state != CompletedState.instance) {
                if (state !is StateValue) {
                    if (state !is ErrorState) {
                        throw ExhaustiveError(0)
                    }
                } else if (newState.version > state.version) {
                    state = newState
                }
            } else {
                state = newState
            }
            // compareAndSet checks against the raw stored value, so the sentinel has to be
            // restored before the comparison can match.
            if (expected == null) {
                expected = sentinel
            }
            val update: Any? = state ?: sentinel
        } while (!flow.compareAndSet(expected, update))
    }

    @Throws(IOException::class)
    fun writeByte(value: Int) {
        (target as ByteArrayOutputStream).write(value)
    }

    @Throws(IOException::class)
    fun writeBytes(buf: ByteArray, offset: Int, len: Int) {
        (target as ByteArrayOutputStream).write(buf, offset, len)
    }

    /** Writes a length: one byte below 128, else a count byte with the high bit set followed by the length bytes. */
    @Throws(IOException::class)
    fun writeVarint32(value: Int) {
        var value = value
        if (value < 128) {
            writeByte(value)
        } else {
            var i = 5
            val buffer = ByteArray(i)
            do {
                buffer[--i] = (value and 255).toByte()
                value = value ushr 8
            } while (value != 0)

            val count = 5 - i
            buffer[--i] = (128 or count).toByte()
            writeBytes(buffer, i, count + 1)
        }
    }

    /**
     * Each message is converted to its field form and encoded with its tag.
     */
    @Throws(IOException::class)
    fun writeEntries(arr: Array<ProtoMessage>) {
        for (entry in arr) {
            entry.toField().encodeTo(this, true)
        }
    }

    /**
     * For a three-byte array this writes the tag byte if requested, the length byte 3, then the
     * three content bytes.
     */
    @Throws(IOException::class)
    fun writeBytesField(tag: Int, withTag: Boolean, bytes: ByteArray) {
        writeOptionalTag(tag, withTag)
        writeVarint32(bytes.size)
        writeBytes(bytes, 0, bytes.size)
    }

    /** Writes an indefinite-length form: marker byte 128, the entries, then two zero bytes. */
    @Throws(IOException::class)
    fun writeGroup(withTag: Boolean, tag: Int, entries: Array<ProtoMessage>) {
        // The tag comes before the 128 marker. The two trailing zero bytes close the content, so
        // no length is written in advance.
        writeOptionalTag(tag, withTag)
        writeByte(128)
        writeEntries(entries)
        writeByte(0)
        writeByte(0)
    }

    /** Writes a tag: numbers below 31 fit in the first byte, larger ones follow in 7-bit groups. */
    @Throws(IOException::class)
    fun writeSizeTag(id: Int, tagNo: Int) {
        var tagNo = tagNo
        if (tagNo < 31) {
            writeByte(id or tagNo)
        } else {
            val buffer = ByteArray(6)
            var offset = 5
            buffer[offset] = (tagNo and 127).toByte()
            while (tagNo > 127) {
                tagNo = tagNo ushr 7
                buffer[--offset] = (128 or (tagNo and 127)).toByte()
            }
            buffer[--offset] = (31 or id).toByte()
            writeBytes(buffer, offset, 6 - offset)
        }
    }

    /**
     * The tag goes out as one byte, so ByteArrayOutputStream keeps only its low 8 bits.
     */
    @Throws(IOException::class)
    fun writeOptionalTag(tag: Int, withTag: Boolean) {
        if (withTag) {
            writeByte(tag)
        }
    }

    @Throws(IOException::class)
    fun writeMessage(message: ProtoField) {
        // Encoding passes true, the same flag writeEntries and writeMessageArray use, so each
        // message carries its tag.
        message.encodeTo(this, true)
    }

    @Throws(IOException::class)
    fun writeMessageArray(messageArr: Array<ProtoField>) {
        for (field in messageArr) {
            field.encodeTo(this, true)
        }
    }

    override fun setCodecParameters(params: Bundle) {
        (target as MediaCodec).setParameters(params)
    }

    override fun build(): ContentPayload {
        // Wraps the built platform ContentInfo in a TaggedAdapter before packaging it.
        return ContentPayload(TaggedAdapter((target as ContentInfo.Builder).build()))
    }

    override fun queueBuffer(index: Int, size: Int, presentationTimeUs: Long, flags: Int) {
        (target as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    /**
     * Result codes 6, 7 and 8 are logged as errors with args cast to Throwable. All others are
     * logged at debug level, and unlisted codes such as 9 log an empty message. The code is handed
     * to the receiver in every case.
     */
    override fun onInstallResult(resultState: Int, args: Serializable?) {
        val message = when (resultState) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        if (resultState != 6 && resultState != 7 && resultState != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, args as Throwable?)
        }
        (target as ProfileInstallReceiver).setResultCode(resultState)
    }

    override fun invokeOnUri(uri: Uri, callback: RequestCallback): Any? {
        // Only creates a parser; the call always ends in an exception
        try {
            (target as XmlPullFactory).newParser()
        } catch (exception: XmlParseException) {
            // A parser creation failure is converted by ExceptionFactory instead of escaping as
            // XmlParseException.
            throw ExceptionFactory.createForMalformed(null, exception)
        }
        throw NullPointerException()
    }

    /**
     * Appends the fixed credentials path to the base URL found under the ROOT service.
     */
    override fun getCredentialsUrl(): String {
        return when (kind) {
            17 -> {
                getGrsUrl("ROOT") + "/tsms/v2/credentials"
            }
            else -> getGrsUrl("ROOT") + "/tsms/v2/credentials"
        }
    }

    override fun flush() {
    }

    /**
     * Edge position including decoration and margin. Example: left 100, inset 8 and margin 4 give
     * 88.
     */
    override fun getLeftBound(view: View): Int {
        val viewLayoutParams = view.layoutParams as ViewLayoutParams
        return view.left - viewLayoutParams.decorInsets.left - viewLayoutParams.leftMargin
    }

    /**
     * Reads the package name from the held Context. A null name is turned into an immediate
     * exception instead of being returned.
     */
    override fun get(): Any {
        val packageName = ((target as ContextHolder).context as Context).packageName
        if (packageName == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return packageName
    }

    override fun getData(): DataFlow {
        return (target as DataSource).getData()
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        // The converter returned by the provider factory is cast through WebViewCompatFactory to
        // the boundary interface type.
        return WebViewCompatFactory.castTo(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).getWebkitToCompatConverter()
        ) as WebkitToCompatConverterBoundaryInterface
    }

    /**
     * An error with code Unauthorized first logs a configuration hint built from the session's
     * account. In every case the error is then forwarded to the session callback.
     */
    override fun onAuthError(authErrorInfo: AuthErrorInfo) {
        val authError = authErrorInfo as AuthApiError
        val unauthorized = "Unauthorized" == authError.code
        val authSession = target as AuthSession
        if (unauthorized) {
            Log.e(
                "c",
                "Unable to complete authentication with PKCE. PKCE support can be enabled by setting Application Type to 'Native' and Token Endpoint Authentication Method to 'None' for this app at 'https://manage.auth0.com/#/applications/" + ((authSession.apiClient.account as w_2).a as String) + "/settings'."
            )
        }
        authSession.callback.onAuthError(authError)
    }

    override fun collectWith(flow: Function2<*, *, *>, continuation: SuspendCallback): Any? {
        // The function is wrapped in a CollectorAdapter so the delegate DataSource can collect
        // with it.
        val adapter = CollectorAdapter(flow, null)
        return (target as DataSource).collectWith(adapter, continuation)
    }

    override fun logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun getItemCount(): Int {
        return (target as LayoutManager).getPaddingLeft()
    }

    override fun setUri(uri: Uri) {
        ContentInfoCompat.setLinkUri(target as ContentInfo.Builder, uri)
    }

    /**
     * Before loading has started, the error becomes the preparation error. After that, a
     * BindException cause is retried while bindRetryCount is below 3 before the post-increment,
     * which allows three retries, and the counter is not reset here. Any other error becomes a
     * playback error naming the track URI. Every non-retried case returns DONT_RETRY.
     */
    override fun onLoadError(
        loadable: Loadable,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int
    ): LoadErrorResult {
        val request = loadable as MediaRequest
        val controller = target as StreamController
        if (!controller.loadingStarted) {
            controller.preparationError = error
        } else if (error.cause is BindException) {
            if (controller.bindRetryCount++ < 3) {
                return LoadErrorAction.RETRY
            }
        } else {
            controller.playbackError = PlaybackException(request.track.uri.toString(), error)
        }
        return LoadErrorAction.DONT_RETRY
    }

    override fun setFlags(flags: Int) {
        ContentInfoCompat.setFlags(target as ContentInfo.Builder, flags)
    }

    override fun getFreeSpace(): Int {
        // Width left after removing the right padding.
        val layoutManager = target as LayoutManager
        return layoutManager.width - layoutManager.getPaddingRight()
    }

    /**
     * Checks and decodes the ID token, builds a key-set URL from the account domain, and requests
     * a map of key IDs to public keys. Failures at the first two steps end the call through the
     * CredentialsCallback instead of throwing.
     */
    override fun onSuccess(arg: Any?) {
        val credentials = arg as Credentials
        val idToken = credentials.c()
        val authSession = target as AuthSession
        val requestCallback = CredentialsCallback(authSession, credentials)
        // A null or empty token fails here, before any decoding.
        if (TextUtils.isEmpty(idToken)) {
            requestCallback.onAuthError(AuthFailure("ID token is required but missing", 0))
            return
        }
        val decodedJwt: Jwt
        // Any exception from decoding is wrapped in a TokenDecodeException and reported through
        // the callback.
        try {
            decodedJwt = Jwt(idToken!!)
        } catch (e: Exception) {
            requestCallback.onAuthError(TokenDecodeException("ID token could not be decoded", e))
            return
        }

        // Holds the callback, session and decoded token. It is handed to ResponseCallback below
        // along with keyId.
        val jwks = AuthApiClient(requestCallback, authSession, decodedJwt, 4)
        val apiClient = authSession.apiClient
        val domain = ((apiClient.account as w_2).b as ServerUrl?).toString()
        val builder = ServerUrlBuilder()
        builder.parse(null, domain)
        // Resulting URL: the parsed domain followed by the segments .well-known and jwks.json.
        val jwksUrl = builder.build().newBuilder()
        jwksUrl.addPathSegment(".well-known")
        jwksUrl.addPathSegment("jwks.json")
        val url = jwksUrl.build()

        val gson = apiClient.gson as Gson
        @Suppress("UNCHECKED_CAST")
        val mapType = TypeToken.getParameterized(
            Map::class.java,
            String::class.java,
            PublicKey::class.java
        ) as TypeToken<Map<String, PublicKey>>
        val resultAdapter = GsonAdapter(gson, mapType)
        val httpClient = apiClient.requestFactory as HttpClient
        val httpRequest = httpClient.createRequest(
            HttpMethod.GET,
            url.url,
            resultAdapter,
            httpClient.errorAdapter as JwksKeyProvider
        )
        val keyId = decodedJwt.c
        httpRequest.start(ResponseCallback(keyId, jwks))
    }

    override fun onLoadCanceled(
        loadable: Loadable,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        released: Boolean
    ) {
    }

    override fun onReleased() {
    }

    override fun getChildAt(columnNumber: Int): View? {
        return (target as LayoutManager).getChildAt(columnNumber)
    }

    /**
     * Mirrors getLeftBound outward: right 200, inset 8 and margin 4 give 212.
     */
    override fun getRightBound(view: View): Int {
        val viewLayoutParams = view.layoutParams as ViewLayoutParams
        return view.right + viewLayoutParams.decorInsets.right + viewLayoutParams.rightMargin
    }

    override fun setExtras(extras: Bundle) {
        ContentInfoCompat.setExtras(target as ContentInfo.Builder, extras)
    }

    override fun shutdown() {
    }

    override fun start() {
    }

    /**
     * Returns the base URL for the HA service as is, with no path appended.
     */
    override fun getHostUrl(): String {
        return when (kind) {
            17 -> {
                getGrsUrl("HA")
            }
            else -> getGrsUrl("HA")
        }
    }

    /**
     * Posting to the controller's handler makes the update run on that handler's thread, not the
     * caller's.
     */
    override fun scheduleUpdate() {
        val streamController = target as StreamController
        streamController.handler.post(UpdateTask(streamController, 1))
    }

    /**
     * A load with no buffered data falls back to the other transport if that has not been done
     * yet, and returns without reloading. Otherwise the active chunk whose request is this exact
     * object, compared by identity, is reloaded and the connection state is set to 1.
     */
    override fun onLoadCompleted(
        loadable: Loadable,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long
    ) {
        val request = loadable as MediaRequest
        val controller = target as StreamController
        if (controller.bufferedDuration() == 0L) {
            if (!controller.fallbackTransport) {
                StreamController.retryWithFallback(controller)
            }
            return
        }
        var index = 0
        while (true) {
            if (index >= controller.activeChunks.size) {
                break
            }
            val activeChunk = controller.activeChunks[index] as ActiveChunk
            if (activeChunk.holder.request === request) {
                activeChunk.reload()
                break
            }
            index++
        }
        controller.connection.state = 1
    }

    /**
     * Kind 17 queries a GrsCapability and every other kind a GrsClient. Both use the same fixed
     * service name and log the result before returning it.
     */
    fun getGrsUrl(service: String): String {
        return when (kind) {
            17 -> {
                val result = (target as GrsCapability).synGetGrsUrl("com.huawei.tsms", service)
                Logger.info("OuterGrsUrlImpl", "synGetGrsUrl : {0}", result)
                result
            }
            else -> {
                val result = (target as GrsClient).synGetGrsUrl("com.huawei.tsms", service)
                Logger.info("InnerGrsUrlImpl", "synGetGrsUrl : {0}", result)
                result
            }
        }
    }

    /**
     * The read path matching updateState: a stored sentinel is reported as null.
     */
    fun getState(): FlowState? {
        val flow = target as StateFlowImpl
        val sentinel = NullSentinel.NULL
        val value = StateFlowImpl.valueUpdater.get(flow)
        return (if (value === sentinel) null else value) as FlowState?
    }

    /**
     * Both writer factories wrap the target stream, so their output lands in the same buffer that
     * writeByte and writeBytes fill.
     */
    fun createStreamWriter(): ProtoOutputStream {
        return ProtoOutputStream(target as ByteArrayOutputStream, 1)
    }

    fun createOutputWriter(): ProtoWriter {
        return ProtoWriter(target as ByteArrayOutputStream, 1)
    }

    companion object {
        /**
         * Volatile, so a value set by one thread is visible to other threads without locking.
         */
        @Volatile
        @JvmField
        var sharedInstance: ObjectAdapter? = null

        /** Bytes taken by an encoded length: one below 128, else a count byte plus the length bytes. */
        @JvmStatic
        fun rawVarint32Size(value: Int): Int {
            var remaining = value
            if (remaining < 128) {
                return 1
            }
            var size = 2
            while (true) {
                remaining = remaining ushr 8
                if (remaining == 0) {
                    return size
                }
                size++
            }
        }

        /** Encoded length size plus the content length, with one more byte for the tag when requested. */
        @JvmStatic
        fun lengthDelimitedSize(value: Int, withTag: Boolean): Int {
            // With content length 300 and a tag this gives 3 + 1 + 300 = 304 bytes.
            return rawVarint32Size(value) + (if (withTag) 1 else 0) + value
        }

        /** Bytes taken by an encoded tag number: one below 31, else one more per 7-bit group. */
        @JvmStatic
        fun rawVarint31Size(value: Int): Int {
            var remaining = value
            if (remaining < 31) {
                return 1
            }
            var size = 2
            while (true) {
                remaining = remaining ushr 7
                if (remaining == 0) {
                    return size
                }
                size++
            }
        }
    }
}
