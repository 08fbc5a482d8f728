/*
 * Holds one value of any type, null included.
 */
package holder

class ContextHolder(@JvmField val value: Any?)
