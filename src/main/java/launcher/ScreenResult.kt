package launcher

/**
 * What a screen opened from the main screen hands back when it closes: the URL to open next, if
 * any.
 */
class ScreenResult(val url: String?)
