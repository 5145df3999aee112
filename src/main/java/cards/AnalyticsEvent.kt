package cards

/** The tracking call a home card asks the web tracker to run when it is shown. */
data class AnalyticsEvent(val javascript: String? = null)
