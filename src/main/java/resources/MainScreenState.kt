package resources

/** Resource ids read by this holder's users. */
object MainScreenState {
    @JvmField val inputFont = R.font.body_font
    @JvmField val dialogTheme = R.style.dialogTheme
}
