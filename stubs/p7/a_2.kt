// Stand-in for the security SDK's Base64 encoder interface.
package p7

interface a_2 {
    fun d(bytes: ByteArray): String
}
