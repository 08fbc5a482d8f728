/*
 * Passwordless sign-in kinds with ordinals WEB_LINK 0, ANDROID_LINK 1 and CODE 2.
 */
package auth

// The order matters: callers read the ordinals.
enum class PasswordlessType {
    WEB_LINK,
    ANDROID_LINK,
    CODE
}
