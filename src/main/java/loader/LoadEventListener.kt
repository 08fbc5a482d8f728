/*
 * Told when a loader is released and when it should schedule an update.
 */
package loader

interface LoadEventListener {
    fun onReleased()

    fun scheduleUpdate()
}
