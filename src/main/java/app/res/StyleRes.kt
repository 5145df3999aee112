package app.res

/** Style resource ids read by this holder's users. */
object StyleRes {
    @JvmField val dialog_theme = R.style.dialog_theme
    @JvmField val placeholder_text_appearance = R.style.placeholder_text_appearance
}
