// Stand-in for the WebView support library's boundary interface of the webkit-to-compat converter.
package org.chromium.support_lib_boundary

/**
 * Empty here, unlike the library's converter interface.
 */
interface WebkitToCompatConverterBoundaryInterface
