/*
 * An immutable parsed URL; newBuilder starts an HttpUrlBuilder from it, so segments can be added
 * without changing it.
 */
package http

import okhttp3.HttpUrl

/**
 * A parsed server URL; url is its text, http and https alike.
 */
class ServerUrl(@JvmField val httpUrl: HttpUrl) {
    @JvmField
    val url: String = httpUrl.toString()

    fun newBuilder(): HttpUrlBuilder {
        return HttpUrlBuilder(httpUrl.newBuilder())
    }

    override fun toString(): String {
        return url
    }
}
