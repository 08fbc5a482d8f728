/*
 * Logs each event at info level under the tag AppEvents as "name: bundle", so the name is
 * everything before the first colon.
 */
package support

import android.content.Context
import android.os.Bundle
import android.util.Log

/** Logs analytics events for a context, under an optional app id. */
class CompatContext(@JvmField val context: Context, @JvmField val appId: String?) {
    fun logEvent(bundle: Bundle, name: String) {
        Log.i("AppEvents", "$name: $bundle")
    }
}
