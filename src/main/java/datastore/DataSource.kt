/*
 * A source read as a DataFlow, either from suspend code or through a continuation-style call.
 */
package datastore

import coroutine.SuspendCallback
import flow.DataFlow

interface DataSource {
    fun getData(): DataFlow

    /** Collects getData() with a suspend (value) -> Unit action; returns as a suspend call does. */
    fun collectWith(flow: Function2<*, *, *>, continuation: SuspendCallback): Any?
}
