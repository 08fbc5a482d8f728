/*
 * Reports how a load ended, with elapsed real time and load duration in milliseconds.
 */
package loader

import java.io.IOException

interface LoadCallbacks {
    fun onLoadCompleted(loadable: Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long)

    fun onLoadCanceled(loadable: Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean)

    /**
     * The returned LoadErrorResult decides whether the loader retries.
     */
    fun onLoadError(
        loadable: Loadable,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int
    ): LoadErrorResult
}
