/*
 * Encodes bytes as Base64 text through android.util.Base64.
 */
package encoding

import android.util.Base64
import errors.EncodingException

object Base64Codec {
    /** flags are android.util.Base64 flags, for example 2 (no wrap) or 10 (URL-safe, no wrap). */
    @JvmStatic
    @Throws(EncodingException::class)
    fun encode(flags: Int, bytes: ByteArray): String {
        // Without the no-wrap flag, the output gets a line break every 76 characters.
        return Base64.encodeToString(bytes, flags)
    }
}
