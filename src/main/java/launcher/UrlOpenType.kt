package launcher

/**
 * How the main screen opens a URL: in a web view or in its native screen.
 */
enum class UrlOpenType {
    WEB,
    NATIVE
}
