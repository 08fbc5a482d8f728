/*
 * Reads the shared SdkSettings instance, so a change to its flag applies from the next check.
 */
package sdk

object EventSettings {
    @JvmStatic
    fun isLoggingEnabled(): Boolean {
        return SdkSettings.instance.loggingEnabled
    }
}
