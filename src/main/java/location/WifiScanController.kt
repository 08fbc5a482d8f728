package location

import android.os.Handler

/** Drives Wi-Fi scans; message -1 on its handler is the pending scan step. */
class WifiScanController(@JvmField val handler: Handler)
