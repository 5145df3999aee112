package webscreen

/**
 * A native screen shown inside one of the main screen's tabs, in the place of its web page.
 */
interface MainScreenState
