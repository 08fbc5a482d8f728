// Stand-in for the credential SDK's network capability: configuration, GET and POST.
package com.huawei.wisesecurity.ucs.credential.outer

import java.io.IOException

interface NetworkCapability {
    fun initConfig(first: Int, second: Int)

    @Throws(IOException::class)
    fun get(request: NetworkRequest): NetworkResponse

    @Throws(IOException::class)
    fun post(request: NetworkRequest): NetworkResponse
}
