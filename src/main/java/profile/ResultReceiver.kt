/*
 * Receives the outcome of a profile install, and a report that the profile is compressed.
 */
package profile

import java.io.Serializable

interface ResultReceiver {
    fun onInstallResult(resultState: Int, args: Serializable?)

    fun logCompressedProfile()
}
