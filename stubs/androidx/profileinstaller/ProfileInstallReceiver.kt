// Stand-in for the profile installer library's broadcast receiver, which answers install
// requests with a result code.
package androidx.profileinstaller

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * onReceive ignores intents; the library's installs profiles.
 */
open class ProfileInstallReceiver : BroadcastReceiver() {
    // No install work is stood in for; results are set through the result code.
    override fun onReceive(context: Context, intent: Intent) {
    }
}
