package launcher

/**
 * Where the main screen was asked to open a URL from.
 */
enum class LaunchSource {
    MORE_MENU
}
