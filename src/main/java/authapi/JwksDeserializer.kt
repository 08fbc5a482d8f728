/*
 * Registered by IdTokenVerifier for Map<String, PublicKey>, so a fetched key set reaches
 * ResponseCallback already sorted into keys by key id.
 */
package authapi

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.math.BigInteger
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.RSAPublicKeySpec
import java.util.Base64

/**
 * Reads a JSON Web Key Set ({"keys": [...]}) into its RSA public keys by key id; keys of other
 * types are left out, as they cannot check RS256 signatures.
 */
class JwksDeserializer : JsonDeserializer<Map<String, PublicKey>> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Map<String, PublicKey> {
        val keys = LinkedHashMap<String, PublicKey>()
        val decoder = Base64.getUrlDecoder()
        for (element in json.asJsonObject.getAsJsonArray("keys")) {
            val key = element.asJsonObject
            // A key missing kty, n, e or kid makes the whole set fail with an exception.
            if (key.get("kty").asString != "RSA") {
                continue
            }
            // Signum 1 reads the bytes as unsigned, so a leading byte of 0x80 or more cannot make
            // the value negative.
            val modulus = BigInteger(1, decoder.decode(key.get("n").asString))
            val exponent = BigInteger(1, decoder.decode(key.get("e").asString))
            // A repeated kid keeps the last key.
            keys.put(key.get("kid").asString, KeyFactory.getInstance("RSA").generatePublic(RSAPublicKeySpec(modulus, exponent)))
        }
        return keys
    }
}
