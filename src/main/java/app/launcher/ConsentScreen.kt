package app.launcher

/**
 * The consent screen a page asks the app to open: the banner or the preference center.
 */
enum class ConsentScreen {
    BANNER,
    PREFERENCE_CENTER
}
