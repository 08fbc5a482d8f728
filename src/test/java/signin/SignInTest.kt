/*
 * Sends auth channel calls through a TaggedAdapter over eleven ApiRequestHandler instances to a
 * local sign-in server and checks what each call answers. One Answer object captures the single
 * reply a call gets, whichever callback interface delivers it, and waits for it with a timeout.
 * The tests cover all eleven supported methods, a missing argument, a refused login, an unknown
 * method, and the ID-token checks AuthSession runs on credentials after sign-in. The server is
 * started for each test instance and stopped after each test.
 */
package signin

import app.bridge.ObjectAdapter
import app.plugin.TaggedAdapter
import auth.AuthFailure
import auth.AuthSession
import auth.IdTokenVerifier
import auth.TokenDecodeException
import authapi.AuthApiError
import callback.ResultCallback
import channel.MethodCall
import com.auth0.android.result.Credentials
import errors.AuthErrorInfo
import handlers.ApiRequestHandler
import mapping.MethodCallRequestFactory
import java.util.Base64
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import results.ChannelResult
import signinserver.StandInSignInServer

class SignInTest {
    private val server = StandInSignInServer.start()

    // Records the one answer a call gets: the success value, "error:<code>" or "notImplemented".
    class Answer : ChannelResult, ResultCallback {
        // The first answer counts this down; later answers still overwrite value, but get no
        // longer waits for them.
        private val done = CountDownLatch(1)
        var value: Any? = null

        private fun set(v: Any?) {
            value = v
            done.countDown()
        }

        override fun success(result: Any?) = set(result)
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = set("error:$errorCode")
        override fun notImplemented() = set("notImplemented")
        override fun onSuccess(arg: Any?) = set(arg)
        // The error object itself is stored, so tests can check its type, reason or identity.
        override fun onAuthError(authErrorInfo: AuthErrorInfo) = set(authErrorInfo)

        fun get(): Any? {
            // A call that never answers fails the test after 20 seconds instead of blocking it.
            assertTrue(done.await(20, TimeUnit.SECONDS))
            return value
        }
    }

    /**
     * Every call carries an account with client id cid and the server's base URL as domain, and
     * the extra pairs are added after it.
     */
    private fun arguments(vararg data: Pair<String, Any?>) =
        hashMapOf<String, Any?>("account" to mapOf("clientId" to "cid", "domain" to server.baseUrl), *data)

    private fun call(method: String, vararg data: Pair<String, Any?>): Any? {
        val answer = Answer()
        // Handlers 0 to 10 make eleven, and a new adapter is built for each call, so each call
        // starts with fresh handlers.
        TaggedAdapter((0..10).map { ApiRequestHandler(it) }).onMethodCall(MethodCall(method, arguments(*data)), answer)
        return answer.get()
    }

    /**
     * Success values are read as maps keyed by the server's JSON field names.
     */
    private fun field(answer: Any?, key: String) = (answer as Map<*, *>)[key]

    @After
    fun stop() = server.stop()

    @Test
    fun elevenMethodsReachTheServer() {
        val user = "ann@example.org"
        val signedUp = call("auth#signUp", "email" to user, "password" to "pw1", "connection" to "db", "userMetadata" to mapOf("team" to "red"))
        assertEquals(user, field(signedUp, "email"))
        assertEquals(mapOf("team" to "red"), field(signedUp, "user_metadata"))
        // The scopes list is expected back joined by a space as openid email, and the access token
        // as at. followed by the user.
        val login = call("auth#login", "usernameOrEmail" to user, "password" to "pw1", "connectionOrRealm" to "db", "scopes" to arrayListOf("openid", "email"))
        assertEquals("at.$user", field(login, "access_token"))
        assertEquals("openid email", field(login, "scope"))
        // An ID token is three dot-separated parts, the JWT form.
        assertEquals(3, (field(login, "id_token") as String).split('.').size)
        assertEquals("at.bo@example.org", field(call("auth#loginWithEmail", "email" to "bo@example.org", "verificationCode" to "123"), "access_token"))
        assertEquals("at.+100", field(call("auth#loginWithPhoneNumber", "phoneNumber" to "+100", "verificationCode" to "1"), "access_token"))
        // With an MFA token, the expected access token takes the part after mfa. as the user.
        assertEquals("at.cy", field(call("auth#loginOtp", "mfaToken" to "mfa.cy", "otp" to "1"), "access_token"))
        assertEquals("oob", field(call("auth#multifactorChallenge", "mfaToken" to "mfa.cy", "types" to arrayListOf("oob", "otp")), "challenge_type"))
        val byEmail = call("auth#passwordlessWithEmail", "email" to user, "passwordlessType" to "link")
        // Passwordless by email is expected to use the email connection and by phone the sms
        // connection, and both echo the passwordlessType as send.
        assertEquals(listOf(user, "link", "email"), listOf(field(byEmail, "email"), field(byEmail, "send"), field(byEmail, "connection")))
        val byPhone = call("auth#passwordlessWithPhoneNumber", "phoneNumber" to "+100", "passwordlessType" to "code")
        assertEquals(listOf("+100", "code", "sms"), listOf(field(byPhone, "phone_number"), field(byPhone, "send"), field(byPhone, "connection")))
        // Renewing with the login's refresh token yields a token for the same user, with the scope
        // cut to the one asked for.
        val renewed = call("auth#renew", "refreshToken" to field(login, "refresh_token"), "scopes" to arrayListOf("openid"))
        assertEquals(listOf("at.$user", "openid"), listOf(field(renewed, "access_token"), field(renewed, "scope")))
        // A password reset succeeds with a null result.
        assertNull(call("auth#resetPassword", "email" to user, "connection" to "db"))
        // userInfo with the login's access token is expected to name the user as sub.
        assertEquals(user, field(call("auth#userInfo", "accessToken" to field(login, "access_token")), "sub"))
    }

    @Test
    fun missingKeyRefusedLoginAndUnknownMethod() {
        // A missing required key throws out of onMethodCall itself instead of answering an error,
        // and the message names the key.
        val thrown = assertThrows(IllegalArgumentException::class.java) { call("auth#login", "usernameOrEmail" to "ann", "password" to "pw") }
        assertTrue(thrown.message!!.contains("connectionOrRealm"))
        call("auth#signUp", "email" to "ann", "password" to "pw1", "connection" to "db")
        // The wrong password reaches the error callback with the server's invalid_grant code.
        assertEquals("error:invalid_grant", call("auth#login", "usernameOrEmail" to "ann", "password" to "pw2", "connectionOrRealm" to "db"))
        // No handler takes auth#logout, so the adapter answers notImplemented.
        assertEquals("notImplemented", call("auth#logout"))
    }

    @Test
    fun idTokenCheckAfterSignIn() {
        // The verifier gets the same account every call carries, parsed from a call that has no
        // other argument.
        val api = IdTokenVerifier(MethodCallRequestFactory.fromMethodCall(MethodCall("", arguments())).account)
        fun check(idToken: String?): Any? {
            val answer = Answer()
            val credentials = Credentials()
            credentials.put("id_token", idToken)
            // AuthSession is expected to pass on the very same credentials when the token passes,
            // and a failure object when it doesn't; comparing by identity tells the two apart.
            ObjectAdapter(AuthSession(api, answer), 0).onSuccess(credentials)
            val result = answer.get()
            return if (result === credentials) "ok" else result
        }
        // A token the server signed for user ann and client cid must pass.
        val token = server.idToken("ann", "cid")
        assertEquals("ok", check(token))
        assertEquals(0, (check("") as AuthFailure).reason)
        // A string with no dots is expected to give a TokenDecodeException.
        assertTrue(check("not-a-jwt") is TokenDecodeException)
        val parts = token.split('.')
        val otherPayload = Base64.getUrlEncoder().withoutPadding().encodeToString("{\"sub\":\"eve\"}".toByteArray())
        // Swapping in a payload naming eve while keeping the header and signature is expected to
        // fail with reason 2.
        assertEquals(2, (check(parts[0] + "." + otherPayload + "." + parts[2]) as AuthFailure).reason)
        val otherKid = Base64.getUrlEncoder().withoutPadding().encodeToString("{\"alg\":\"RS256\",\"kid\":\"k2\"}".toByteArray())
        // A header naming key k2 in place of the signed one is expected to fail with reason 1.
        assertEquals(1, (check(otherKid + "." + parts[1] + "." + parts[2]) as AuthFailure).reason)
        val answer = Answer()
        val refused = AuthApiError("access_denied", "no", 403)
        // An auth error from the API reaches the answer as the same object.
        ObjectAdapter(AuthSession(api, answer), 0).onAuthError(refused)
        assertSame(refused, answer.get())
    }
}
