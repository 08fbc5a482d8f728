/*
 * A provider interface; each get() returns a value that is never null.
 */
package provider

/** A provider: each get() hands out the value. */
interface MessageHandler {
    fun get(): Any
}
