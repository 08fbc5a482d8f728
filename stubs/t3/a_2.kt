// Stand-in for an outlined string helper: a StringBuilder started with a text.
package t3

object a_2 {
    @JvmStatic
    fun a(text: String): StringBuilder = StringBuilder(text)
}
