// Stand-in for an outlined string helper: concatenation.
package C3

object a_2 {
    @JvmStatic
    fun f(prefix: String, value: String?): String = prefix + value
}
