/*
 * Holds the WorkManager log tag for constraint tracking, with the library's prefix applied.
 */
package app.work

import androidx.work.Logger

object WorkConstraintsTag {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")
}
