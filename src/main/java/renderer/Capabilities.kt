/*
 * Builds one capability int by OR'ing support values that already sit at their own bits; passing 0
 * for a part leaves that part off.
 */
package renderer

object Capabilities {
    /**
     * Packs the four supports into one flags value. Each argument is already at its own bits, so
     * they are OR'd together.
     */
    @JvmStatic
    fun create(formatSupport: Int, adaptiveSupport: Int, tunnelingSupport: Int, hardwareSupport: Int): Int {
        return formatSupport or adaptiveSupport or tunnelingSupport or hardwareSupport
    }
}
