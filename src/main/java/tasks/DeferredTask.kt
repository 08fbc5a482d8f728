/*
 * Runnable that makes the adapter's target, which must be an NlpClient, run its request and mark
 * the cache available.
 */
package tasks

import app.plugin.TaggedAdapter
import nlp.NlpClient

/** Work handed to the shared executor; kind 1 does the request of the adapter's NlpClient. */
class DeferredTask(@JvmField val adapter: TaggedAdapter, @JvmField val kind: Int) : Runnable {
    override fun run() {
        (adapter.target as NlpClient).doRequest()
    }
}
