/*
 * Splits a sign-in call's argument map into the account, built from clientId and the parsed
 * domain, and the remaining arguments.
 */
package mapping

import channel.MethodCall
import com.google.firebase.messaging.w_2
import http.HttpUrlBuilder
import support.PropertyChecks

/**
 * A sign-in call's arguments split up: account from the "account" entry, data the rest.
 */
class MethodCallRequest(@JvmField val account: w_2, @JvmField val data: Map<String, Any?>)

class MethodCallRequestFactory {
    companion object {
        /**
         * The arguments are a map whose "account" entry is a map with "clientId" and "domain" (a
         * URL or a bare domain, taken as https).
         */
        @JvmStatic
        fun fromMethodCall(call: MethodCall): MethodCallRequest {
            // Arguments that are not a map fail with ClassCastException.
            val arguments = call.arguments as Map<String, Any?>
            PropertyChecks.requireProperties(listOf("account"), null, arguments)
            val entry = arguments.get("account") as Map<String, Any?>
            PropertyChecks.requireProperties(listOf("clientId", "domain"), "account.", entry)
            val builder = HttpUrlBuilder()
            builder.parse(null, entry.get("domain") as String)
            // Subtraction makes a new map, so the call's own arguments keep account; for account,
            // email and password, data holds email and password.
            return MethodCallRequest(w_2(entry.get("clientId") as String, builder.build()), arguments - "account")
        }
    }
}
