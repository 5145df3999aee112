package accessibility.announce

/** Drawable resource ids read by this holder's users. */
object AnnouncerIcons {
    @JvmField val ACTIVE = R.drawable.ic_circle_selected
    @JvmField val INACTIVE = R.drawable.ic_circle_unselected
    @JvmField val DIVIDER = R.drawable.divider
}
