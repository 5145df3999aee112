package app.resources.attrs

/** Style resource ids read by this holder's users. */
object StyleIds {
    @JvmField val filterText = R.style.filterText
    @JvmField val filterTextSelected = R.style.filterTextSelected
}
