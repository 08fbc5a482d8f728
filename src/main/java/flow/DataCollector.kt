/*
 * Receives each value a flow sends; emit may suspend.
 */
package flow

fun interface DataCollector {
    suspend fun emit(value: Any?)
}
