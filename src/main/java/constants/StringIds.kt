package constants

/** String resource ids read by this holder's users. */
object StringIds {
    @JvmField val collapsedDescription = R.string.collapsedDescription
    @JvmField val expandedDescription = R.string.expandedDescription
}
