/*
 * Classifies MIME type strings by their top-level type; a string without a slash is compared
 * whole.
 */
package media

object MimeTypeHelper {
    /** True when the top-level type is "image", as in "image/png". */
    @JvmStatic
    fun isImage(mimeType: String): Boolean {
        return mimeType.substringBefore('/') == "image"
    }
}
