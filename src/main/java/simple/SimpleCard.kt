package simple

/** A home card that opens its page. */
data class SimpleCard(val url: String)
