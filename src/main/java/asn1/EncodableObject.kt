/*
 * @Throws lets Java callers of the getter catch IOException as a checked exception.
 */
package asn1

import java.io.IOException

/** An object with a ready encoded form; reading it may fail. */
interface EncodableObject {
    @get:Throws(IOException::class)
    val encoded: ByteArray
}
