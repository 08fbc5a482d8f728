/*
 * Settings are shared through the companion instance; the flag is volatile, so writes reach other
 * threads.
 */
package sdk

/** The SDK's settings; event logging is on until switched off. */
class SdkSettings {
    @Volatile
    @JvmField
    var loggingEnabled = true

    companion object {
        @JvmField
        val instance = SdkSettings()
    }
}
