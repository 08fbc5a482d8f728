/*
 * The private constructor makes NULL the only instance, and it prints as "NULL".
 */
package sentinel

/** Stored in place of null where null cannot be stored. */
class NullSentinel private constructor(@JvmField val name: String) {
    override fun toString(): String = name

    companion object {
        @JvmField
        val NULL = NullSentinel("NULL")
    }
}
