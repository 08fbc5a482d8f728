package channel

/**
 * A call from the host: the method name and its arguments (for the sign-in methods a map).
 */
class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?)
