package resources

/** Drawable resource ids read by this holder's users. */
object DrawableRes {
    @JvmField val menuIcon = R.drawable.menu_icon
}
