/*
 * Runs the flow, hands each value to the collector and returns when the flow ends.
 */
package flow

interface DataFlow {
    suspend fun runInScope(collector: DataCollector)
}
