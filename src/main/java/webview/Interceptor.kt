/*
 * Handles a URI with a RequestCallback, returning a value or null, and supplies the
 * webkit-to-compat converter boundary object.
 */
package webview

import android.net.Uri
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import source.RequestCallback

interface Interceptor {
    fun invokeOnUri(uri: Uri, callback: RequestCallback): Any?

    fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface
}
