/*
 * A single-value cell swapped atomically through a field updater.
 */
package flow

import sentinel.NullSentinel
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/** Holds one value, swapped by compare-and-set; NullSentinel.NULL is stored for null. */
class StateFlowImpl(initial: Any?) {
    @Volatile
    @JvmField
    var state: Any? = initial ?: NullSentinel.NULL

    /** Swaps in update only while the stored object is expected (compared by identity). */
    fun compareAndSet(expected: Any?, update: Any?): Boolean = valueUpdater.compareAndSet(this, expected, update)

    companion object {
        // The updater finds the volatile field by the name state, so renaming that field breaks
        // this at run time.
        @JvmField
        val valueUpdater: AtomicReferenceFieldUpdater<StateFlowImpl, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(StateFlowImpl::class.java, Any::class.java, "state")
    }
}
