package webscreen

/**
 * A native screen that hands the web pages it links to back to the main screen's web views.
 */
interface WebScreenCallbacks
