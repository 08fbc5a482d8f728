/*
 * Reads the platform API level again on every access instead of caching it.
 */
package platform

import android.os.Build

object DeviceInfo {
    /** The running platform's API level. */
    val sdkInt: Int
        get() = Build.VERSION.SDK_INT
}
