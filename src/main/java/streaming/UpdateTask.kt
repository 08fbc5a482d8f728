/*
 * Runnable posted to the handler; any kind other than 1 does nothing when run.
 */
package streaming

/** An update posted to the controller's handler; kind 1 finishes preparing. */
class UpdateTask(@JvmField val controller: StreamController, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) {
            controller.finishPreparing()
        }
    }
}
