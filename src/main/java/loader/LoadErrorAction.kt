/*
 * Shared results: RETRY asks the loader to try again, and DONT_RETRY asks it to give up.
 */
package loader

class LoadErrorAction {
    companion object {
        @JvmField
        val RETRY = LoadErrorResult(true)

        @JvmField
        val DONT_RETRY = LoadErrorResult(false)
    }
}
