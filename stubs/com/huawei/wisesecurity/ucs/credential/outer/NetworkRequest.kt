// Stand-in for the credential SDK's network request: URL, headers, body.
package com.huawei.wisesecurity.ucs.credential.outer

class NetworkRequest(
    private val url: String,
    private val headers: Map<String, String> = emptyMap(),
    private val body: String = ""
) {
    fun getUrl(): String = url

    fun getHeaders(): Map<String, String> = headers

    fun getBody(): String = body
}
