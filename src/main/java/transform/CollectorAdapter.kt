/*
 * Passes the continuation through untouched and returns whatever the action returns; without a
 * transform, the value goes in as given.
 */
package transform

/** A suspend (value) -> Unit action that first maps each value with transform, when one is given. */
class CollectorAdapter(
    @JvmField val action: Function2<*, *, *>,
    @JvmField val transform: Function1<Any?, Any?>?
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?, continuation: Any?): Any? =
        (action as Function2<Any?, Any?, Any?>).invoke(if (transform == null) value else transform.invoke(value), continuation)
}
