package concierge

/** Whether the wedding concierge chat is online for the page the user is on, and its title and link. */
data class ConciergeStatus(val online: Boolean = false, val title: String? = null, val url: String? = null)
