package shareres

/** Style resource ids read by this holder's users. */
object StyleRes {
    @JvmField val shareSheetStyle = R.style.shareSheetStyle
}
