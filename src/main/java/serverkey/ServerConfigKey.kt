package serverkey

/**
 * The APIs whose version [config.server.ServerConfig.apiVersions] holds.
 */
enum class ServerConfigKey {
    CORE,
    PUSHER,
    NATIVE_ONBOARDING,
    NATIVE_VENDORS,
    NATIVE_VENDORS_HSC_V2,
    NATIVE_CHAT,
    NATIVE_HOME,
    NATIVE_CHECKLIST,
    NATIVE_INBOX,
}
