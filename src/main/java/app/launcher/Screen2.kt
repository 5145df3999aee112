package app.launcher

/**
 * The consent screen a page asks the app to open: the banner or the preference center.
 */
enum class Screen2 {
    BANNER,
    PREFERENCE_CENTER
}
