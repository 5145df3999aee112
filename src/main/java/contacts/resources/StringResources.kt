package contacts.resources

/** String resource ids read by this holder's users. */
object StringResources {
    @JvmField val SELECTED = R.string.selected
    @JvmField val UNSELECTED = R.string.unselected
}
