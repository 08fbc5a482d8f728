/*
 * One shared instance made through a private constructor, with version -1 as in InitialState.
 */
package datastore

/** The store is done; no more values come. */
class CompletedState private constructor() : FlowState(-1) {
    companion object {
        @JvmField
        val instance = CompletedState()
    }
}
