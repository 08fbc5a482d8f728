// Stand-in for the credential SDK's network response: code, headers, body.
package com.huawei.wisesecurity.ucs.credential.outer

class NetworkResponse {
    @JvmField
    var code: Int = 0

    @JvmField
    var headers: Map<String, List<String>> = emptyMap()

    @JvmField
    var body: String? = null

    fun setCode(code: Int) {
        this.code = code
    }

    fun setHeaders(headers: Map<String, List<String>>) {
        this.headers = headers
    }

    fun setBody(body: String) {
        this.body = body
    }
}
