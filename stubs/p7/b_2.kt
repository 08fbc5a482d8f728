// Stand-in for the security SDK's Base64 decoder interface.
package p7

interface b_2 {
    @Throws(u7.a_2::class)
    fun h(input: String?): ByteArray
}
