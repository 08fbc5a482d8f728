/*
 * Runs the sign-in channel from the host side: it starts a local sign-in server, routes calls
 * through a TaggedAdapter and sends sign-up, login and user-info calls in that order. Each call
 * blocks on its PrintingResult latch, so calls never overlap, and the login answer's access_token
 * can feed the user-info call.
 */
package example

import app.plugin.TaggedAdapter
import channel.MethodCall
import handlers.ApiRequestHandler
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import results.ChannelResult
import signinserver.StandInSignInServer

/**
 * The host's part of the sign-in channel: it starts the stand-in sign-in server, hands the method
 * calls to the adapter and prints what comes back. Run with `mvn -B test -Pexample`.
 */
@RunWith(RobolectricTestRunner::class)
class SignInExample {
    /**
     * The latch counts down on every kind of answer, but only success sets value, so after an
     * error send returns null.
     */
    class PrintingResult(private val method: String) : ChannelResult {
        val done = CountDownLatch(1)
        var value: Any? = null

        override fun success(result: Any?) {
            value = result
            answer("success: $result")
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
            answer("error: $errorCode, $errorMessage, $errorDetails")

        override fun notImplemented() = answer("not implemented")

        private fun answer(text: String) {
            println("$method -> $text")
            done.countDown()
        }
    }

    @Test
    fun run() {
        val server = StandInSignInServer.start()
        val channel = TaggedAdapter((0..10).map { ApiRequestHandler(it) })
        val account = mapOf("clientId" to "example-client", "domain" to server.baseUrl)
        // account goes in first, so an argument that is also keyed account would replace it; await
        // gives up after 20 seconds and its timeout result is ignored.
        fun send(method: String, vararg arguments: Pair<String, Any?>): Any? {
            val result = PrintingResult(method)
            channel.onMethodCall(MethodCall(method, hashMapOf("account" to account, *arguments)), result)
            result.done.await(20, TimeUnit.SECONDS)
            return result.value
        }
        send("auth#signUp", "email" to "ada@example.com", "password" to "s3cret", "connection" to "Username-Password")
        val credentials = send("auth#login", "usernameOrEmail" to "ada@example.com", "password" to "s3cret",
            "connectionOrRealm" to "Username-Password", "scopes" to arrayListOf("openid", "profile"))
        send("auth#userInfo", "accessToken" to (credentials as Map<*, *>)["access_token"])
        server.stop()
    }
}
