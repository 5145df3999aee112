package styles

/** Style resource ids read by this holder's users. */
object SelectorStyles {
    @JvmField val bottomSheet = R.style.bottomSheet
    @JvmField val dialogTheme = R.style.dialogTheme
}
