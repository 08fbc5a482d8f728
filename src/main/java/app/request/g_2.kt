package app.request

object g_2 {
    /** Argument check: throws when the argument called [name] is null. */
    @JvmStatic
    fun j(arg: Any?, name: String) {
        requireNotNull(arg) { "Argument '$name' cannot be null" }
    }
}
