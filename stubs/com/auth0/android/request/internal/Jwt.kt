// Stand-in for the sign-in SDK's JWT decoder: splits a token and decodes its header and payload.
package com.auth0.android.request.internal

import com.google.gson.JsonParser
import java.util.Base64

/**
 * parts are the three encoded segments, c the header's key id. A token that is not three
 * segments of base64url-encoded JSON objects (the signature aside) throws.
 */
class Jwt(token: String) {
    @JvmField
    val parts: List<String> = token.split('.')

    @JvmField
    val c: String?

    init {
        require(parts.size == 3) { "A JWT has three parts, not " + parts.size }
        val decoder = Base64.getUrlDecoder()
        val header = JsonParser.parseString(String(decoder.decode(parts[0]), Charsets.UTF_8)).asJsonObject
        // Claims are parsed, then dropped; the SDK's Jwt exposes them (subject, issuer, audience).
        JsonParser.parseString(String(decoder.decode(parts[1]), Charsets.UTF_8)).asJsonObject
        val kid = header.get("kid")
        c = if (kid == null || kid.isJsonNull) null else kid.asString
    }
}
