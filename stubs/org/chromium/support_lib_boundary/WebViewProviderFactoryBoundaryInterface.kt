// Stand-in for the WebView support library's boundary interface to the WebView provider factory.
package org.chromium.support_lib_boundary

import java.lang.reflect.InvocationHandler

/**
 * Declares only one of the library interface's methods.
 */
interface WebViewProviderFactoryBoundaryInterface {
    fun getWebkitToCompatConverter(): InvocationHandler
}
