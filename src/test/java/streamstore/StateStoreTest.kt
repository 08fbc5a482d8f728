/*
 * Exercises two storage paths: ObjectAdapter's rule for which state update wins, and the
 * file-backed data store built by StoreUtils.createDataStore. The store test writes key=value
 * lines to a temp file and reads them through migrations. It checks that the file is rewritten
 * with the migrated data and read again later, and that a flow block's collector dies with the
 * block. Suspend code runs through run, which starts a coroutine on the calling thread and
 * rethrows its failure.
 */
package streamstore

import app.bridge.ObjectAdapter
import app.concurrency.CoroutineScopeHolder
import app.data.StoreUtils
import app.plugin.TaggedAdapter
import coroutine.SuspendCallback
import datastore.ErrorState
import datastore.InitialState
import datastore.StateValue
import flow.DataCollector
import org.junit.Assert.*
import org.junit.Test
import java.io.File
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

class StateStoreTest {
    /**
     * No dispatcher is involved, so a block that never suspends finishes before run returns, and
     * its exception is thrown from run; the assertThrows below relies on that.
     */
    private fun run(block: suspend () -> Unit) = block.startCoroutine(Continuation(EmptyCoroutineContext) { it.getOrThrow() })

    @Test
    fun stateVersionRules() {
        val a = ObjectAdapter(22)
        val v2 = StateValue("b", 2)
        // Version 2 replaces the start state, another version-2 value is then ignored, and version
        // 3 replaces it, so an update needs a strictly higher version.
        a.updateState(v2)
        assertSame(v2, a.getState())
        a.updateState(StateValue("c", 2))
        assertSame(v2, a.getState())
        val v3 = StateValue("d", 3)
        a.updateState(v3)
        assertSame(v3, a.getState())
        val error = ErrorState(IOException(), 4)
        // Once an error at version 4 is held, even version 9 does not replace it.
        a.updateState(error)
        a.updateState(StateValue("e", 9))
        assertSame(error, a.getState())
        val b = ObjectAdapter(22)
        // Starting from InitialState, a version-2 value is taken.
        b.updateState(InitialState())
        b.updateState(v2)
        assertSame(v2, b.getState())
    }

    @Test
    fun dataStoreGivesMigratedFileValues() {
        val file = File.createTempFile("store", ".txt")
        // Each line splits at its first '=', so b maps to x=y.
        file.writeText("a=1\nb=x=y\n")
        val migrate = { m: Map<String, String> -> m + ("c" to "3") }
        val store = StoreUtils.createDataStore(listOf(migrate), CoroutineScopeHolder(EmptyCoroutineContext)) { file }
        val got = ArrayList<Any?>()
        val action: suspend (Any?) -> Unit = { got.add(it) }
        val callback = object : SuspendCallback {
            override val context = EmptyCoroutineContext
            // collectWith must finish without suspending, and any resume through this callback
            // fails the test.
            override fun resumeWith(result: Result<Any?>) = fail()
        }
        assertEquals(Unit, store.collectWith(action as Function2<*, *, *>, callback))
        assertEquals(listOf(mapOf("a" to "1", "b" to "x=y", "c" to "3")), got)
        // The migrated map, c included, is written back in the same key=value line form.
        assertEquals("a=1\nb=x=y\nc=3\n", file.readText())
        file.writeText("k=v\n")
        // After the file is rewritten, the next read sees only k=v, so the migration that added c
        // does not run again.
        run { store.getData().runInScope { got.add(it) } }
        assertEquals(mapOf("k" to "v"), got.last())
        // The collector a flow block gets is released when the block ends.
        var leaked: DataCollector? = null
        run { TaggedAdapter { leaked = this }.runInScope { } }
        assertThrows(IllegalStateException::class.java) { run { leaked!!.emit(1) } }
        file.delete()
        // A file in a folder not made yet; newlines, a key's '=' and backslashes read back whole.
        val nested = File(file.parentFile, "store" + System.nanoTime() + "/data.txt")
        val text = mapOf("a=b" to "x\\n\ny\r")
        val other = StoreUtils.createDataStore(listOf({ _: Map<String, String> -> text }), CoroutineScopeHolder(EmptyCoroutineContext)) { nested }
        // The first read runs the migration and writes the file, creating its folder; the second
        // read gets the map back from that file.
        run { other.getData().runInScope { } }
        run { other.getData().runInScope { got.add(it) } }
        assertEquals(text, got.last())
        nested.parentFile.deleteRecursively()
    }
}
