// Plain stand-in for a hosted sign-in service, for tests and examples (a sign-in service is not
// rebuilt here). It listens on 127.0.0.1 at a free port and answers the paths the sign-in code
// calls from what it is sent: tokens name the user, ID tokens are RS256 JWTs signed with a key
// made at start, whose public half .well-known/jwks.json serves. A signed-up user's password is
// checked on login; nothing else is.
package signinserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.security.Signature
import java.security.interfaces.RSAPublicKey
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Answers every request in one handler. start binds port 0 so the system picks a free port, and
 * handle reads the JSON body into a map, routes by path and sends the pair's status with its value
 * as JSON, or no body when the value is null. Signed-up passwords are kept in a concurrent map
 * under both the email and the username, and token checks them there. ID tokens are signed with
 * the key pair made at construction, and jwks publishes the same key under the same kid.
 */
class StandInSignInServer private constructor(private val http: HttpServer) {
    // The account domain to use, e.g. http://127.0.0.1:41234
    @JvmField
    val baseUrl = "http://127.0.0.1:" + http.address.port

    private val keys = KeyPairGenerator.getInstance("RSA").run {
        initialize(2048)
        generateKeyPair()
    }
    private val keyId = UUID.randomUUID().toString()
    private val passwords = ConcurrentHashMap<String, String>()
    private val gson = Gson()

    companion object {
        // Starts a server on a free port of 127.0.0.1; stop() ends it.
        @JvmStatic
        fun start(): StandInSignInServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            val server = StandInSignInServer(http)
            http.createContext("/") { server.handle(it) }
            http.start()
            return server
        }
    }

    fun stop() {
        http.stop(0)
    }

    // An ID token for user (audience: the client id), signed with this server's key.
    fun idToken(user: String, audience: Any?): String {
        val now = System.currentTimeMillis() / 1000
        val header = mapOf("alg" to "RS256", "typ" to "JWT", "kid" to keyId)
        val payload = mapOf("iss" to "$baseUrl/", "sub" to user, "aud" to audience, "iat" to now, "exp" to now + 3600)
        val content = encode(gson.toJson(header).toByteArray()) + "." + encode(gson.toJson(payload).toByteArray())
        val signature = Signature.getInstance("SHA256withRSA")
        signature.initSign(keys.private)
        signature.update(content.toByteArray())
        return content + "." + encode(signature.sign())
    }

    private fun handle(exchange: HttpExchange) {
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val p = (if (text.isEmpty()) null else gson.fromJson(text, Map::class.java)) as Map<String, Any?>? ?: emptyMap()
        val answer: Pair<Int, Any?> = when (exchange.requestURI.path) {
            "/oauth/token" -> token(p)
            "/passwordless/start" -> 200 to p - "client_id"
            "/mfa/challenge" -> 200 to mapOf("challenge_type" to ((p["challenge_type"] as String?)?.substringBefore(' ') ?: "otp"))
            "/dbconnections/signup" -> {
                passwords[p["email"] as String] = p["password"] as String
                (p["username"] as String?)?.let { passwords[it] = p["password"] as String }
                200 to p - "password" - "client_id" + ("email_verified" to false)
            }
            "/dbconnections/change_password" -> 200 to null
            "/userinfo" -> {
                val accessToken = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
                if (accessToken == null) 401 to error("unauthorized", "No access token") else 200 to mapOf("sub" to userOf(accessToken))
            }
            "/.well-known/jwks.json" -> 200 to jwks()
            else -> 404 to error("not_found", exchange.requestURI.path)
        }
        val bytes = if (answer.second == null) null else gson.toJson(answer.second).toByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json")
        exchange.sendResponseHeaders(answer.first, bytes?.size?.toLong() ?: -1)
        if (bytes != null) {
            exchange.responseBody.write(bytes)
        }
        exchange.close()
    }

    // The user is the username, else the one a refresh or MFA token names.
    private fun token(p: Map<String, Any?>): Pair<Int, Any?> {
        val user = p["username"] as String? ?: (p["refresh_token"] ?: p["mfa_token"])?.let { userOf(it as String) }
            ?: return 400 to error("invalid_request", "No user given")
        val password = passwords[user]
        if (password != null && p["password"] != null && p["password"] != password) {
            return 403 to error("invalid_grant", "Wrong email or password.")
        }
        return 200 to mapOf(
            "access_token" to "at.$user", "refresh_token" to "rt.$user", "id_token" to idToken(user, p["client_id"]),
            "token_type" to "Bearer", "expires_in" to 86400, "scope" to p["scope"]
        )
    }

    // Tokens are "<kind>.<user>".
    private fun userOf(token: String): String {
        return token.substringAfter('.')
    }

    private fun jwks(): Any {
        val key = keys.public as RSAPublicKey
        return mapOf("keys" to listOf(mapOf("kty" to "RSA", "use" to "sig", "alg" to "RS256", "kid" to keyId, "n" to encode(unsigned(key.modulus.toByteArray())), "e" to encode(unsigned(key.publicExponent.toByteArray())))))
    }

    private fun unsigned(bytes: ByteArray): ByteArray {
        return if (bytes[0].toInt() == 0) bytes.copyOfRange(1, bytes.size) else bytes
    }

    private fun error(code: String, description: String): Any {
        return mapOf("error" to code, "error_description" to description)
    }

    private fun encode(bytes: ByteArray): String {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
    }
}
