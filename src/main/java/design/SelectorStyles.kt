package design

/** Style resource ids read by this holder's users. */
object SelectorStyles {
    @JvmField val searchDialog = R.style.searchDialog
}
