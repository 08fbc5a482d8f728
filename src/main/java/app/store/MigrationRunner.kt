/*
 * Folds the data through the migration functions, each one getting the previous one's output.
 */
package app.store

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Runs migrations, each a (Map<String, String>) -> Map<String, String>, in list order over the stored data.
 * completion, when given, is resumed after they ran.
 */
class MigrationRunner(@JvmField val migrations: List<*>, @JvmField val completion: Continuation<Unit>?) {
    @Suppress("UNCHECKED_CAST")
    fun run(data: Map<String, String>): Map<String, String> {
        var migrated = data
        for (migration in migrations) {
            // An element that is not a function fails with ClassCastException.
            migrated = (migration as (Map<String, String>) -> Map<String, String>).invoke(migrated)
        }
        // This is resumed on every run, even with an empty list, before the result is returned.
        completion?.resume(Unit)
        return migrated
    }
}
