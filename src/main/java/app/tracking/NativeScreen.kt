package app.tracking

/**
 * The native screens whose API calls are told apart when a failed call is reported.
 */
enum class NativeScreen {
    NATIVE_ONBOARDING,
    NATIVE_VENDORS,
    NATIVE_CHAT,
    NATIVE_HOME,
}
