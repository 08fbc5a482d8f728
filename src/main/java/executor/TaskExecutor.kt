/*
 * Holds one executor, created when the object is first used.
 */
package executor

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object TaskExecutor {
    /** The shared background executor: one daemon thread, tasks run in order. */
    @JvmField
    val instance: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        val thread = Thread(runnable, "TaskExecutor")
        // A daemon thread lets the process exit while tasks are still queued.
        thread.isDaemon = true
        thread
    }
}
