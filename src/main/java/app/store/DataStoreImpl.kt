/*
 * Serves a file-backed string map as a DataFlow: every collection reads the file and emits the map
 * once. The first successful read also passes the data through each MigrationRunner in list order.
 * The migrated flag then switches the migrations off for later reads.
 */
package app.store

import app.concurrency.CoroutineScopeHolder
import app.handlers.DefaultSerializer
import app.plugin.TaggedAdapter
import app.storage.FileDataStorage
import coroutine.SuspendCallback
import datastore.DataSource
import flow.DataCollector
import flow.DataFlow
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** A key/value store kept in a file; its data flow gives the stored map. */
class DataStoreImpl(
    @JvmField val storage: FileDataStorage,
    @JvmField val initTasks: List<MigrationRunner>,
    @JvmField val serializer: DefaultSerializer,
    @JvmField val scope: CoroutineScopeHolder
) : DataSource {
    @JvmField
    var migrated = false

    /** The stored map. The first read runs the migrations and writes a changed result back to the file. */
    fun readData(): Map<String, String> {
        val stored = storage.read(serializer)
        if (migrated) {
            return stored
        }
        var data = stored
        for (runner in initTasks) {
            data = runner.run(data)
        }
        // Maps compare by content, so migrations that change nothing cause no write.
        if (data != stored) {
            storage.write(serializer, data)
        }
        // This is set only after the write-back, so a migration that throws leaves it false and
        // the next read runs all of them again.
        migrated = true
        return data
    }

    override fun getData(): DataFlow = TaggedAdapter { emit(readData()) }

    @Suppress("UNCHECKED_CAST")
    override fun collectWith(flow: Function2<*, *, *>, continuation: SuspendCallback): Any? {
        val action = flow as suspend (Any?) -> Unit
        val collect: suspend () -> Unit = { getData().runInScope(DataCollector { action(it) }) }
        return collect.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
    }
}
