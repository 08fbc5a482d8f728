/*
 * Wraps OkHttp's mutable HttpUrl.Builder to turn a domain into a URL and append path segments.
 */
package http

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class HttpUrlBuilder(private var builder: HttpUrl.Builder = HttpUrl.Builder()) {
    /**
     * Takes url, resolved against base when one is given. A bare domain is taken as https; an
     * http URL (as for a local server) stays http.
     */
    fun parse(base: ServerUrl?, url: String) {
        val text = if (url.contains("://")) url else "https://" + url
        // With a base, url is resolved as given, without the https prefix, and a failed resolve
        // throws at !!; without a base, an invalid URL throws from toHttpUrl.
        val parsed = if (base != null) base.httpUrl.resolve(url) else text.toHttpUrl()
        builder = parsed!!.newBuilder()
    }

    fun addPathSegment(segment: String): HttpUrlBuilder {
        builder.addPathSegment(segment)
        return this
    }

    fun build(): ServerUrl {
        return ServerUrl(builder.build())
    }
}

typealias ServerUrlBuilder = HttpUrlBuilder
