// Stand-in for the SDK's settings: which logging behaviours are switched on.
package S2

object v_2 {
    @JvmField
    val loggingBehaviors: MutableSet<J_2> = HashSet()

    /** Whether the logging behaviour is switched on. */
    @JvmStatic
    fun h(behavior: J_2): Boolean = behavior in loggingBehaviors
}
