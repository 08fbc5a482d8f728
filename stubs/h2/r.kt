// Stand-in for the work scheduler's logger: log tags made from a name.
package h2

object r {
    private const val PREFIX = "WM-"

    // Android log tags stay within 23 characters, so the name is cut to fit after the prefix.
    @JvmStatic
    fun f(name: String): String = PREFIX + name.take(23 - PREFIX.length)
}
