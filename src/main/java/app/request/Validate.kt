package app.request

object Validate {
    /** Argument check: throws when the argument called [name] is null. */
    @JvmStatic
    fun notNull(arg: Any?, name: String) {
        requireNotNull(arg) { "Argument '$name' cannot be null" }
    }
}
