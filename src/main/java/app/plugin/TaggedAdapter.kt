/*
 * Packs many unrelated behaviours into one class, chosen by the `kind` number and the untyped
 * `target` object that each constructor sets. Most methods cast `target` to the one type they
 * need, such as a ContentInfo, a ByteArrayOutputStream, a LayoutManager, a handler list or a
 * method-channel result, so an instance works only with the methods that match what it was built
 * with. The largest path is `onMethodCall`: it picks a request handler by method name, reads
 * arguments from the call, builds authentication parameters and URLs, and starts an asynchronous
 * request whose callback answers the channel. Static helpers classify network transports, count
 * blocks and read a scan-model setting without touching any instance.
 */
package app.plugin

import adapters.EmptyResponseAdapter
import android.content.ClipData
import android.content.Context
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.SparseIntArray
import android.view.ContentInfo
import android.view.View
import asn1.EncodableObject
import auth.IdTokenVerifier
import auth.ParameterBuilder
import auth.PasswordlessType
import builders.BuilderSupport
import channel.MethodCall
import channel.MethodCallHandler
import channel.MethodResult
import collector.SafeDataCollector
import com.auth0.android.request.internal.GsonAdapter
import com.auth0.android.result.Challenge
import com.auth0.android.result.DatabaseUser
import com.dexterous.flutterlocalnotifications.g_2
import com.google.firebase.messaging.w_2
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.internal.bind.JsonTreeReader
import com.google.gson.reflect.TypeToken
import core.Component
import database.EventDatabaseHelper
import encoding.Base64Codec
import errors.EncodingException
import executor.TaskExecutor
import flow.DataCollector
import flow.DataFlow
import handler.MessageHandler
import handlers.ApiRequestHandler
import handlers.ChallengeCallback
import handlers.CredentialsCallback
import handlers.SimpleResultCallback
import holder.ContextHolder
import http.HttpUrlBuilder
import java.io.ByteArrayOutputStream
import java.lang.reflect.Type
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.cert.Certificate
import java.security.cert.CertificateEncodingException
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext
import log.Logger
import mapping.MethodCallRequestFactory
import media.MimeTypeHelper
import media.TrackFormat
import methods.RequestMethod
import migration.Migration
import network.HttpClient
import nlp.NlpClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import platform.DeviceInfo
import profile.UserProfile
import recycler.LayoutManager
import recycler.LayoutManagerDelegate
import recycler.ViewLayoutParams
import renderer.Capabilities
import results.ChannelResult
import sdk.EventSettings
import sdk.SdkSettings
import state.StateHolder
import support.CompatContext
import support.PropertyChecks
import tasks.DeferredTask
import trace.AppLog

/**
 * Every override and helper reads the same `target` field, so the constructor that ran decides
 * which of them can succeed; calling a method meant for another kind fails at its cast with a
 * ClassCastException.
 */
class TaggedAdapter : ContentInfoWrapper, MethodCallHandler, LayoutManagerDelegate, MessageHandler, Component, DataFlow, g_2 {
    /**
     * Selects the `toString` branch (9 and 13) and records which constructor path set `target`;
     * the other methods ignore it and rely on casts alone.
     */
    var kind: Int = 0
    /**
     * Holds the one collaborator this instance works on; it stays null when the (kind, flag)
     * constructor is used.
     */
    var target: Any? = null

    /**
     * The flag argument is never read and `target` stays null, so only methods that do not touch
     * `target` are usable on such an instance.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * The general form: the caller pairs any object with a kind, which is how a Gson, a
     * MethodResult, a ContextHolder, a certificate array or an NlpClient can reach the methods
     * that cast to them.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 4 backs `onMethodCall`, which walks this list in order and uses the first handler whose
     * method name matches.
     */
    constructor(requestHandlers: List<ApiRequestHandler>) {
        this.kind = 4
        this.target = requestHandlers
    }

    /**
     * Kind 19 backs `logAnalyticsEvent`, which forwards events to this CompatContext.
     */
    constructor(loggerImpl: CompatContext) {
        this.kind = 19
        this.target = loggerImpl
    }

    constructor(loader: ClassLoader) {
        this.kind = 24
        this.target = loader
    }

    /**
     * Wraps the Android context in a CompatContext with a null second argument and then takes the
     * kind-19 path above.
     */
    constructor(context: Context) : this(CompatContext(context, null)) {
    }

    /**
     * Creates a fresh container for a few kinds: kind 7 gives the map `addMigrations` fills, kind
     * 20 the stream the write methods append to, and kinds 5 and 17 a SparseIntArray and a counter
     * starting at zero.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            5 -> this.target = SparseIntArray()
            7 -> this.target = LinkedHashMap<Any?, Any?>()
            17 -> this.target = AtomicInteger(0)
            20 -> this.target = ByteArrayOutputStream()
            else -> this.target = StateHolder(1)
        }
    }

    /**
     * Kind 25 stores a suspend block that `runInScope` later runs against a wrapped collector.
     */
    constructor(function: suspend DataCollector.() -> Unit) {
        this.kind = 25
        this.target = function
    }

    /**
     * Kind 9 lets the clip, flag, source and `toString` members read this ContentInfo.
     */
    constructor(info: ContentInfo) {
        this.kind = 9
        this.target = info
    }

    companion object {
        /**
         * Builds a list of labels for the active transports. A null value, or capabilities without
         * internet, gives just "none". Several transports can match at once, so a Wi-Fi link
         * running through a VPN gives ["wifi", "vpn"], and internet with none of the listed
         * transports gives ["other"].
         */
        @JvmStatic
        fun getNetworkTypes(capabilities: NetworkCapabilities?): ArrayList<String> {
            val list = ArrayList<String>()
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                    list.add("wifi")
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    list.add("ethernet")
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    list.add("vpn")
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    list.add("mobile")
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                    list.add("bluetooth")
                }
                if (list.isEmpty() && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    list.add("other")
                }
                if (list.isEmpty()) {
                    list.add("none")
                }
                return list
            }
            list.add("none")
            return list
        }

        // Counts how often a running counter over count steps reaches blockSize,
        // plus one when the remainder is one step short of a full block.
        @JvmStatic
        fun countOverflowBlocks(count: Int, blockSize: Int): Int {
            // Whenever blockSize is at least 1, filled ends below blockSize, so the final check adds
            // one only when it ends at blockSize - 1. For example, count 7 with blockSize 3 gives 2,
            // and count 8 gives 3.
            var filled = 0
            var blocks = 0
            for (index in 0 until count) {
                filled++
                if (filled == blockSize) {
                    blocks++
                    filled = 0
                } else if (filled > blockSize) {
                    // Reached only when blockSize is 0 or negative. Every step then counts a block
                    // and the final check adds one more, so count 3 with blockSize 0 returns 4.
                    blocks++
                    filled = 1
                }
            }
            return if (filled + 1 >= blockSize) blocks + 1 else blocks
        }

        /**
         * Reads the text setting geo_position_type and turns it into an int. A null or empty value
         * gives 0, and so does text that `Integer.parseInt` rejects, such as "1.5" or "abc"; that
         * failure is logged instead of thrown, so callers always get a number.
         */
        @JvmStatic
        fun loadScanModel(): Int {
            val model = com.huawei.location.lite.common.config.a_2.a.c("geo_position_type")
            AppLog.info("ScanTask", "getConfig, model is $model")
            val parseInt = if (!TextUtils.isEmpty(model)) {
                try {
                    Integer.parseInt(model)
                } catch (e: NumberFormatException) {
                    AppLog.error("ScanTask", "scan model parse fail, NumberFormatException")
                    0
                }
            } else {
                0
            }
            AppLog.info("ScanTask", "final model is $parseInt")
            return parseInt
        }
    }

    override fun getClip2(): ClipData {
        return (target as ContentInfo).clip
    }

    override fun getFlags2(): Int {
        return (target as ContentInfo).flags
    }

    /**
     * Answers the waiting channel call with a permissionRequestInProgress error and no details;
     * `target` must be the MethodResult of that call.
     */
    override fun c() {
        (target as MethodResult).error("permissionRequestInProgress", "Another permission request is already in progress", null)
    }

    override fun getContentInfo(): ContentInfo {
        return target as ContentInfo
    }

    /**
     * Completes the same kind of MethodResult with the boolean outcome; each result is expected to
     * be answered once, either here or through `c`.
     */
    override fun e(granted: Boolean) {
        (target as MethodResult).success(granted)
    }

    override fun getSource2(): Int {
        return (target as ContentInfo).source
    }

    /**
     * Subtracts the decoration inset and the top margin from the view's top edge. A view at top
     * 100 with an inset of 8 and a margin of 4 gives 88.
     */
    override fun getDecoratedTop(view: View): Int {
        val layoutParams = view.layoutParams as ViewLayoutParams
        return view.top - layoutParams.decorInsets.top - layoutParams.topMargin
    }

    /**
     * A new EventDatabaseHelper is created on each call, using the Context stored in the
     * ContextHolder, a fixed database name and the helper's current schema version.
     */
    override fun get(): Any {
        val context = (target as ContextHolder).value as Context
        val version = EventDatabaseHelper.schemaVersion
        return EventDatabaseHelper(context, "com.google.android.datatransport.events", version)
    }

    /**
     * Needs the kind-7 LinkedHashMap. Migrations are grouped by start version, and each group is a
     * TreeMap sorted by end version, so adding 1→3, 1→2 and 2→3 gives {1: {2, 3}, 2: {3}}. A
     * second migration with the same start and end logs a warning and replaces the first.
     */
    fun addMigrations(vararg migrations: Migration) {
        for (migration in migrations) {
            val startVersion = migration.startVersion
            val migrationsByStart = target as LinkedHashMap<Any?, Any?>
            var entry = migrationsByStart.get(startVersion)
            if (entry == null) {
                entry = TreeMap<Any?, Any?>()
                migrationsByStart.put(startVersion, entry)
            }
            val map = entry as TreeMap<Any?, Any?>
            val endVersion = migration.endVersion
            if (map.containsKey(endVersion)) {
                Log.w("ROOM", "Overriding migration " + map.get(endVersion) + " with " + migration)
            }
            map.put(endVersion, migration)
        }
    }

    /**
     * Hands the stored block a SafeDataCollector tied to the caller's coroutine context instead of
     * the raw collector. The finally block releases it even when the block throws or is cancelled.
     */
    override suspend fun runInScope(collector: DataCollector) {
        val safeCollector = SafeDataCollector(collector, coroutineContext)
        try {
            (target as suspend DataCollector.() -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    /**
     * Appends the object's encoded bytes to the kind-20 stream; any failure, including one from
     * producing the encoding, is rethrown as an unchecked RuntimeException that keeps the message
     * and cause.
     */
    fun writeEncoded(encodable: EncodableObject) {
        try {
            (target as ByteArrayOutputStream).write(encodable.encoded)
        } catch (e: Exception) {
            throw RuntimeException(e.message, e)
        }
    }

    /**
     * Returns the layout manager's top padding; together with `getRemainingSpace` it bounds the
     * vertical area inside the padding.
     */
    override fun getSize(): Int {
        return (target as LayoutManager).getPaddingTop()
    }

    /**
     * Same wrapping as `writeEncoded`, so callers never have to handle a checked exception from
     * the stream.
     */
    fun writeBytes(bytes: ByteArray) {
        try {
            (target as ByteArrayOutputStream).write(bytes)
        } catch (e: Exception) {
            throw RuntimeException(e.message, e)
        }
    }

    /**
     * Uses a Gson held in `target`. A null element returns null without calling Gson; otherwise
     * the element is read through a JsonTreeReader as the requested type, so no JSON text is
     * produced and parsed again.
     */
    fun readFromJson(json: JsonElement?, type: Type): Any? {
        val gson = target as Gson
        val token = TypeToken.get(type) as TypeToken<Any?>
        return if (json == null) {
            null
        } else gson.fromJson(JsonTreeReader(json), token)
    }

    /**
     * Height minus bottom padding; a height of 500 with a bottom padding of 20 gives 480.
     */
    override fun getRemainingSpace(): Int {
        val layoutManager = target as LayoutManager
        return layoutManager.height - layoutManager.getPaddingBottom()
    }

    /**
     * First finds a handler: each handler type maps to a channel method name, and type values
     * outside 0–9 map to auth#userInfo. The loop stops at the first handler whose name equals
     * `call.method`. When none matches, or the method is null, the call is answered with
     * notImplemented. Otherwise the call's arguments become a request, and the chosen handler type
     * selects the branch below that starts one asynchronous request.
     */
    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        val iterator = (target as List<ApiRequestHandler>).iterator()
        var found: ApiRequestHandler?
        var methodName: String
        do {
            if (!iterator.hasNext()) {
                found = null
                break
            }
            found = iterator.next()
            methodName = when (found.handlerType) {
                0 -> "auth#passwordlessWithEmail"
                1 -> "auth#login"
                2 -> "auth#loginWithEmail"
                3 -> "auth#loginOtp"
                4 -> "auth#loginWithPhoneNumber"
                5 -> "auth#multifactorChallenge"
                6 -> "auth#passwordlessWithPhoneNumber"
                7 -> "auth#renew"
                8 -> "auth#resetPassword"
                9 -> "auth#signUp"
                else -> "auth#userInfo"
            }
        } while (!methodName.equals(call.method))
        val handler = found
        if (handler != null) {
            // `api` is built from the request's account and supplies the account, Gson, HTTP
            // client and request factories that every branch uses. The result is cast to
            // ChannelResult so the callbacks can answer the channel.
            val request = MethodCallRequestFactory.fromMethodCall(call)
            val api = IdTokenVerifier(request.account)
            val channelResult = result as ChannelResult
            when (handler.handlerType) {
                // Requires email and passwordlessType; `requireProperties` runs before any cast,
                // so missing keys are rejected before the casts below.
                0 -> {
                    val data = request.data
                    PropertyChecks.requireProperties(listOf("email", "passwordlessType"), null, data)
                    val typeName = data.get("passwordlessType") as String
                    val hashCode = typeName.hashCode()
                    var passwordlessType: PasswordlessType = PasswordlessType.CODE
                    var send = "link_android"
                    // String switch on the requested passwordless type
                    if (hashCode != -1709182166) {
                        if (hashCode != 3059181) {
                            if (hashCode == 3321850) {
                                // Each branch checks the hash and then compares the full string,
                                // so only the strings link and link_android can change the type;
                                // any other value, including code, keeps CODE.
                                if (typeName == "link") {
                                    passwordlessType = PasswordlessType.WEB_LINK
                                }
                            }
                        } else {
                            typeName == "code"
                        }
                    } else if (typeName == "link_android") {
                        passwordlessType = PasswordlessType.ANDROID_LINK
                    }
                    val email = data.get("email") as String
                    val builder = BuilderSupport.newBuilder(ParameterBuilder.factory)
                    builder.set("email", email)
                    val ordinal = passwordlessType.ordinal
                    // Turns the enum ordinal into the send value: ordinal 0 sends link, ordinal 1
                    // keeps link_android, and any other ordinal sends code.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            send = "code"
                        }
                    } else {
                        send = "link"
                    }
                    builder.set("send", send)
                    builder.set("connection", "email")
                    val parameters = builder.parameters.toMap()
                    val passwordlessRequest = api.startPasswordless()
                    passwordlessRequest.addParameters(parameters)
                    // Extra caller parameters are added after the built ones, and only when they
                    // arrive as a HashMap; any other value under parameters is ignored.
                    if (data.get("parameters") is HashMap<*, *>) {
                        val extraParameters = data.get("parameters")
                        passwordlessRequest.addParameters(extraParameters as Map<String, String>)
                    }
                    passwordlessRequest.start(SimpleResultCallback(channelResult, 0))
                }
                1 -> {
                    val data = request.data
                    // Password-realm login: the realm parameter takes the caller's
                    // connectionOrRealm value.
                    PropertyChecks.requireProperties(listOf("usernameOrEmail", "password", "connectionOrRealm"), null, data)
                    val username = data.get("usernameOrEmail") as String
                    val password = data.get("password") as String
                    val realm = data.get("connectionOrRealm") as String
                    val builder = ParameterBuilder.factory.newAuthenticationBuilder()
                    builder.set("username", username)
                    builder.set("password", password)
                    builder.setGrantType("http://auth0.com/oauth/grant-type/password-realm")
                    builder.set("realm", realm)
                    val loginRequest = api.loginWithParameters(builder.parameters.toMap())
                    val scopes = data.get("scopes")
                    // Scopes are joined with spaces, so ["openid", "profile"] becomes "openid
                    // profile". With no scopes the scope parameter is still sent, as an empty
                    // string.
                    val scope = ((if (scopes != null) scopes else ArrayList<Any?>()) as ArrayList<*>).joinToString(" ")
                    loginRequest.addParameter("scope", scope)
                    // The audience is added only when it is a String; other types are skipped
                    // without an error.
                    if (data.get("audience") is String) {
                        val audience = data.get("audience") as String
                        loginRequest.addParameter("audience", audience)
                    }
                    if (data.get("parameters") is HashMap<*, *>) {
                        val extraParameters = data.get("parameters")
                        loginRequest.addParameters(extraParameters as Map<String, String>)
                    }
                    loginRequest.start(CredentialsCallback(channelResult, 0))
                }
                2 -> {
                    // Email one-time-code login: the email is sent as the username, the code as
                    // otp, and the realm is fixed to email.
                    val data = request.data
                    PropertyChecks.requireProperties(listOf("email", "verificationCode"), null, data)
                    val email = data.get("email") as String
                    val verificationCode = data.get("verificationCode") as String
                    val builder = ParameterBuilder.factory.newAuthenticationBuilder()
                    val account = api.account
                    builder.setClientId((account as w_2).a as String)
                    builder.set("username", email)
                    builder.setGrantType("http://auth0.com/oauth/grant-type/passwordless/otp")
                    builder.set("otp", verificationCode)
                    builder.set("realm", "email")
                    val loginRequest = api.loginWithParameters(builder.parameters.toMap())
                    val scopes = data.get("scopes")
                    val scope = ((if (scopes != null) scopes else ArrayList<Any?>()) as ArrayList<*>).joinToString(" ")
                    loginRequest.addParameter("scope", scope)
                    if (data.get("audience") is String) {
                        val audience = data.get("audience") as String
                        loginRequest.addParameter("audience", audience)
                    }
                    if (data.get("parameters") is HashMap<*, *>) {
                        val extraParameters = data.get("parameters")
                        loginRequest.addParameters(extraParameters as Map<String, String>)
                    }
                    // This branch answers through ChallengeCallback with variant 0, while the SMS
                    // branch uses CredentialsCallback.
                    loginRequest.start(ChallengeCallback(channelResult, 0))
                }
                3 -> {
                    // Exchanges an MFA token and a one-time password using the mfa-otp grant. No
                    // scope, audience or extra parameters are read here.
                    val data = request.data
                    PropertyChecks.requireProperties(listOf("mfaToken", "otp"), null, data)
                    val mfaToken = data.get("mfaToken") as String
                    val otp = data.get("otp") as String
                    val builder = BuilderSupport.newBuilder(ParameterBuilder.factory)
                    builder.setGrantType("http://auth0.com/oauth/grant-type/mfa-otp")
                    builder.set("mfa_token", mfaToken)
                    builder.set("otp", otp)
                    api.loginWithParameters(builder.parameters.toMap()).start(SimpleResultCallback(channelResult, 1))
                }
                4 -> {
                    // The SMS twin of branch 2: the phone number is the username and the realm is
                    // sms.
                    val data = request.data
                    PropertyChecks.requireProperties(listOf("phoneNumber", "verificationCode"), null, data)
                    val phoneNumber = data.get("phoneNumber") as String
                    val verificationCode = data.get("verificationCode") as String
                    val builder = ParameterBuilder.factory.newAuthenticationBuilder()
                    val account = api.account
                    builder.setClientId((account as w_2).a as String)
                    builder.set("username", phoneNumber)
                    builder.setGrantType("http://auth0.com/oauth/grant-type/passwordless/otp")
                    builder.set("otp", verificationCode)
                    builder.set("realm", "sms")
                    val loginRequest = api.loginWithParameters(builder.parameters.toMap())
                    val scopes = data.get("scopes")
                    val scope = ((if (scopes != null) scopes else ArrayList<Any?>()) as ArrayList<*>).joinToString(" ")
                    loginRequest.addParameter("scope", scope)
                    if (data.get("audience") is String) {
                        val audience = data.get("audience") as String
                        loginRequest.addParameter("audience", audience)
                    }
                    if (data.get("parameters") is HashMap<*, *>) {
                        val extraParameters = data.get("parameters")
                        loginRequest.addParameters(extraParameters as Map<String, String>)
                    }
                    loginRequest.start(CredentialsCallback(channelResult, 1))
                }
                5 -> {
                    // Only mfaToken is required. The types list is joined with spaces, or null
                    // when absent, and authenticatorId may also be null; both are handed to
                    // `builder.set` as they are.
                    PropertyChecks.requireProperties(listOf("mfaToken"), null, request.data)
                    val data = request.data
                    val types = data.get("types") as ArrayList<*>?
                    val mfaToken = data.get("mfaToken") as String
                    val challengeType = if (types != null) types.joinToString(" ") else null
                    val authenticatorId = data.get("authenticatorId") as String?
                    val builder = BuilderSupport.newBuilder(ParameterBuilder.factory)
                    val account = api.account as w_2
                    builder.setClientId(account.a as String)
                    builder.set("mfa_token", mfaToken)
                    builder.set("challenge_type", challengeType)
                    builder.set("authenticator_id", authenticatorId)
                    val parameters = builder.parameters.toMap()
                    // The URL comes from parsing the account's b value and appending
                    // mfa/challenge; the reply is parsed into a Challenge with the account's Gson.
                    val domain = account.b.toString()
                    val urlBuilder = HttpUrlBuilder()
                    urlBuilder.parse(null, domain)
                    val pathBuilder = urlBuilder.build().newBuilder()
                    pathBuilder.addPathSegment("mfa")
                    pathBuilder.addPathSegment("challenge")
                    val challengeUrl = pathBuilder.build()
                    val adapter = GsonAdapter(Challenge::class.java, api.gson as Gson)
                    val challengeRequest = (api.content as HttpClient).post(challengeUrl.url, adapter)
                    challengeRequest.addParameters(parameters)
                    challengeRequest.start(ChallengeCallback(channelResult, 1))
                }
                6 -> {
                    // Same selection as branch 0, but the request carries phone_number with
                    // connection sms and reports through SimpleResultCallback variant 2.
                    val data = request.data
                    PropertyChecks.requireProperties(listOf("phoneNumber", "passwordlessType"), null, data)
                    val typeName = data.get("passwordlessType") as String
                    val hashCode = typeName.hashCode()
                    var passwordlessType: PasswordlessType = PasswordlessType.CODE
                    var send = "link_android"
                    // String switch on the requested passwordless type
                    if (hashCode != -1709182166) {
                        if (hashCode != 3059181) {
                            if (hashCode == 3321850) {
                                if (typeName == "link") {
                                    passwordlessType = PasswordlessType.WEB_LINK
                                }
                            }
                        } else {
                            typeName == "code"
                        }
                    } else if (typeName == "link_android") {
                        passwordlessType = PasswordlessType.ANDROID_LINK
                    }
                    val phoneNumber = data.get("phoneNumber") as String
                    val builder = BuilderSupport.newBuilder(ParameterBuilder.factory)
                    builder.set("phone_number", phoneNumber)
                    val ordinal = passwordlessType.ordinal
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            send = "code"
                        }
                    } else {
                        send = "link"
                    }
                    builder.set("send", send)
                    builder.set("connection", "sms")
                    val parameters = builder.parameters.toMap()
                    val passwordlessRequest = api.startPasswordless()
                    passwordlessRequest.addParameters(parameters)
                    if (data.get("parameters") is HashMap<*, *>) {
                        val extraParameters = data.get("parameters")
                        passwordlessRequest.addParameters(extraParameters as Map<String, String>)
                    }
                    passwordlessRequest.start(SimpleResultCallback(channelResult, 2))
                }
                7 -> {
                    // Renews with the refresh token. Unlike the login branches, scope is added
                    // only when the list is non-empty, so an absent or empty list sends no scope
                    // parameter.
                    PropertyChecks.requireProperties(listOf("refreshToken"), null, request.data)
                    val data = request.data
                    val renewRequest = api.renewAuth(data.get("refreshToken") as String)
                    val scopes = data.get("scopes")
                    val scopeList = (if (scopes != null) scopes else ArrayList<Any?>()) as ArrayList<*>
                    if (!scopeList.isEmpty()) {
                        renewRequest.addParameter("scope", scopeList.joinToString(" "))
                    }
                    if (data.get("parameters") is HashMap<*, *>) {
                        val extraParameters = data.get("parameters")
                        renewRequest.addParameters(extraParameters as Map<String, String>)
                    }
                    renewRequest.start(CredentialsCallback(channelResult, 2))
                }
                8 -> {
                    // Posts to dbconnections/change_password with the email, connection and the
                    // account's a value as client id. The EmptyResponseAdapter means no response
                    // body is parsed into a result object.
                    PropertyChecks.requireProperties(listOf("email", "connection"), null, request.data)
                    val data = request.data
                    val email = data.get("email") as String
                    val connection = data.get("connection") as String
                    val account = api.account as w_2
                    val domain = account.b.toString()
                    val urlBuilder = HttpUrlBuilder()
                    urlBuilder.parse(null, domain)
                    val pathBuilder = urlBuilder.build().newBuilder()
                    pathBuilder.addPathSegment("dbconnections")
                    pathBuilder.addPathSegment("change_password")
                    val resetUrl = pathBuilder.build()
                    val builder = BuilderSupport.newBuilder(ParameterBuilder.factory)
                    builder.set("email", email)
                    builder.setClientId(account.a as String)
                    builder.set("connection", connection)
                    val parameters = builder.parameters.toMap()
                    val client = api.content as HttpClient
                    val url = resetUrl.url
                    val resetRequest = client.post(url, EmptyResponseAdapter())
                    resetRequest.addParameters(parameters)
                    if (data.get("parameters") is HashMap<*, *>) {
                        val extraParameters = data.get("parameters")
                        resetRequest.addParameters(extraParameters as Map<String, String>)
                    }
                    resetRequest.start(ChallengeCallback(channelResult, 2))
                }
                9 -> {
                    // Email, password and connection are required, while username and userMetadata
                    // may be null; a null username is still passed to `builder.set`.
                    PropertyChecks.requireProperties(listOf("email", "password", "connection"), null, request.data)
                    val data = request.data
                    val email = data.get("email") as String
                    val password = data.get("password") as String
                    val username = data.get("username") as String?
                    val connection = data.get("connection") as String
                    val userMetadata = data.get("userMetadata") as Map<*, *>?
                    val account = api.account as w_2
                    val domain = account.b.toString()
                    val urlBuilder = HttpUrlBuilder()
                    urlBuilder.parse(null, domain)
                    val pathBuilder = urlBuilder.build().newBuilder()
                    pathBuilder.addPathSegment("dbconnections")
                    pathBuilder.addPathSegment("signup")
                    val signupUrl = pathBuilder.build()
                    val builder = BuilderSupport.newBuilder(ParameterBuilder.factory)
                    builder.set("username", username)
                    builder.set("email", email)
                    builder.set("password", password)
                    builder.set("connection", connection)
                    builder.setClientId(account.a as String)
                    val parameters = builder.parameters.toMap()
                    val adapter = GsonAdapter(DatabaseUser::class.java, api.gson as Gson)
                    val signupRequest = (api.content as HttpClient).post(signupUrl.url, adapter)
                    signupRequest.addParameters(parameters)
                    // The metadata map goes straight into the body's LinkedHashMap under
                    // user_metadata, so it keeps its nested map value instead of going through the
                    // string-only parameter maps.
                    if (userMetadata != null) {
                        ((signupRequest.body as IdTokenVerifier).content as LinkedHashMap<String, Any?>).put("user_metadata", userMetadata)
                    }
                    if (data.get("parameters") is HashMap<*, *>) {
                        val extraParameters = data.get("parameters")
                        signupRequest.addParameters(extraParameters as Map<String, String>)
                    }
                    signupRequest.start(SimpleResultCallback(channelResult, 3))
                }
                else -> {
                    // Fetches the user profile with a GET to userinfo, using the client's error
                    // adapter. The token travels in the Authorization header, so token abc gives
                    // "Bearer abc", and the reply is parsed into a UserProfile.
                    PropertyChecks.requireProperties(listOf("accessToken"), null, request.data)
                    val data = request.data
                    val accessToken = data.get("accessToken") as String
                    val domain = (api.account as w_2).b.toString()
                    val urlBuilder = HttpUrlBuilder()
                    urlBuilder.parse(null, domain)
                    val pathBuilder = urlBuilder.build().newBuilder()
                    pathBuilder.addPathSegment("userinfo")
                    val userInfoUrl = pathBuilder.build()
                    val adapter = GsonAdapter(UserProfile::class.java, api.gson as Gson)
                    val client = api.content as HttpClient
                    val url = userInfoUrl.url
                    val userInfoRequest = client.createRequest(RequestMethod.GET, url, adapter, client.errorAdapter as ParameterBuilder)
                    userInfoRequest.addHeader("Authorization", "Bearer ".plus(accessToken))
                    if (data.get("parameters") is HashMap<*, *>) {
                        val extraParameters = data.get("parameters")
                        userInfoRequest.addParameters(extraParameters as Map<String, String>)
                    }
                    userInfoRequest.start(CredentialsCallback(channelResult, 3))
                }
            }
        } else {
            (result as ChannelResult).notImplemented()
        }
    }

    /**
     * Needs a CompatContext target (kind 19). The event is forwarded only while
     * `EventSettings.isLoggingEnabled()` returns true; otherwise it is dropped without notice.
     */
    fun logAnalyticsEvent(bundle: Bundle, eventName: String) {
        SdkSettings.instance
        if (EventSettings.isLoggingEnabled()) {
            (target as CompatContext).logEvent(bundle, eventName)
        }
    }

    /**
     * Returns the layout manager's child at this index.
     */
    override fun getViewAt(index: Int): View {
        return (target as LayoutManager).getChildAt(index)
    }

    /**
     * Mirrors `getDecoratedTop`: a bottom of 200 with an inset of 8 and a margin of 4 gives 212.
     */
    override fun getDecoratedBottom(view: View): Int {
        val layoutParams = view.layoutParams as ViewLayoutParams
        return view.bottom + layoutParams.decorInsets.bottom + layoutParams.bottomMargin
    }

    /**
     * Depends only on the MIME type and the device SDK level. Non-image or missing types give
     * create(0, …). AVIF gives create(4, …) from UPSIDE_DOWN_CAKE on, and HEIC or HEIF from O on;
     * JPEG, WebP, BMP and PNG give it at any level. Every other image case falls through to
     * create(1, …), so HEIC on API 25 gives create(1, …).
     */
    fun getImageContentFlags(format: TrackFormat): Int {
        val mimeType = format.sampleMimeType
        if (mimeType == null || !MimeTypeHelper.isImage(mimeType)) {
            return Capabilities.create(0, 0, 0, 0)
        }
        val sdkInt = DeviceInfo.sdkInt
        var index = -1
        // Turns the MIME type into an index so the version checks below can share branches; an
        // unknown image type keeps -1 and reaches the final return.
        when (mimeType) {
            "image/avif" -> index = 0
            "image/heic" -> index = 1
            "image/heif" -> index = 2
            "image/jpeg" -> index = 3
            "image/webp" -> index = 4
            "image/bmp" -> index = 5
            "image/png" -> index = 6
            else -> {}
        }
        when (index) {
            0 -> {
                if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    return Capabilities.create(4, 0, 0, 0)
                }
            }
            1, 2 -> {
                if (sdkInt >= Build.VERSION_CODES.O) {
                    return Capabilities.create(4, 0, 0, 0)
                }
            }
            3, 4, 5, 6 -> {
                return Capabilities.create(4, 0, 0, 0)
            }
            else -> {}
        }
        return Capabilities.create(1, 0, 0, 0)
    }

    /**
     * Text depends on `kind`: 9 wraps the ContentInfo, 13 builds an encoded header from a
     * certificate array passed through the (target, kind) constructor, and any other kind uses the
     * default Object text.
     */
    override fun toString(): String {
        when (this.kind) {
            9 -> return "ContentInfoCompat{${target as ContentInfo}}"
            13 -> {
                val certificates = target as Array<Certificate>
                // Builds the encoded JWS header carrying at most three certificates of the chain
                val error: Throwable = try {
                    val json = JSONObject()
                    val array = JSONArray()
                    json.put("alg", "PS256")
                    json.put("cty", "AndroidKS")
                    val length = certificates.size
                    // Limits the x5c list to the first three certificates: a chain of 5 adds 3,
                    // and a chain of 2 adds both.
                    var count = 3
                    if (length <= 3) {
                        count = certificates.size
                    }
                    for (index in 0 until count) {
                        array.put(Base64Codec.encode(Base64.NO_WRAP, certificates[index].encoded))
                    }
                    json.put("x5c", array)
                    val lenJson = JSONObject()
                    lenJson.put("len", 32)
                    val keyId = lenJson.toString()
                    val charset: Charset = StandardCharsets.UTF_8
                    // kid is the URL-safe Base64 of the JSON text {"len":32}. The whole header is
                    // then encoded the same way without line breaks, so the returned text contains
                    // no padding line feeds.
                    json.put("kid", Base64Codec.encode(Base64.URL_SAFE or Base64.NO_WRAP, keyId.toByteArray(charset)))
                    return Base64Codec.encode(Base64.URL_SAFE or Base64.NO_WRAP, json.toString().toByteArray(charset))
                } catch (e: JSONException) {
                    e
                } catch (e: EncodingException) {
                    e
                } catch (e: CertificateEncodingException) {
                    e
                }
                // A JSON, encoding or certificate failure is logged and turned into an empty
                // string, so callers get "" instead of an exception.
                Logger.i("CredentialJws", "generate TAHeader exception: {0}", error.message)
                return ""
            }
            else -> return super.toString()
        }
    }

    /**
     * Writes the int big-endian as four bytes, high byte first, so 0x01020304 appends 01 02 03 04.
     * `write(int)` keeps only the low 8 bits, so the sign extension from `toByte()` has no effect.
     */
    fun writeInt(value: Int) {
        val stream = target as ByteArrayOutputStream
        stream.write((value ushr 24).toByte().toInt())
        stream.write((value ushr 16).toByte().toInt())
        stream.write((value ushr 8).toByte().toInt())
        stream.write(value.toByte().toInt())
    }

    /**
     * When the NlpClient reports no cache, this logs and queues a DeferredTask with this adapter
     * and 1 on the shared TaskExecutor. It returns at once without waiting, and does nothing when
     * the cache is available.
     */
    fun ensureCacheAvailable() {
        if (!(target as NlpClient).cacheAvailable) {
            AppLog.info("NLPClient", "isCacheAvailable is false, do request")
            TaskExecutor.instance.execute(DeferredTask(this, 1))
        }
    }
}
