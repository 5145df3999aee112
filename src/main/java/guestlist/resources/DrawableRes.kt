package guestlist.resources

/** Drawable resource ids read by this holder's users. */
object DrawableRes {
    @JvmField val ic_add_guest = R.drawable.ic_add_guest
    @JvmField val ic_guest = R.drawable.ic_guest
}
