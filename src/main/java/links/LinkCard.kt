package links

/** A home card that opens its page in the app's web view. */
data class LinkCard(val url: String)
