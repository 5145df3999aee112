package navigation

/** A screen the user asked to open once the log-in check has run. */
class NavigationRequest(val url: String?)
