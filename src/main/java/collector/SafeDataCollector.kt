/*
 * Makes collector misuse fail fast with IllegalStateException; releaseIntercepted switches
 * emission off.
 */
package collector

import flow.DataCollector
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/** Passes values on to collector, but only from the coroutine context it was made in and until released. */
class SafeDataCollector(@JvmField val collector: DataCollector, @JvmField val context: CoroutineContext) :
    DataCollector {
    @JvmField
    var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Emission after the flow block ended" }
        // Contexts are compared as a whole, so a different Job or dispatcher also fails this
        // check, and a refused value never reaches collector.
        check(coroutineContext == context) { "Emission from another coroutine context than the collector's" }
        collector.emit(value)
    }

    fun releaseIntercepted() {
        released = true
    }
}
