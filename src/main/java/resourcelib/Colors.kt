package resourcelib

/** Colour resource ids read by this holder's users. */
object Colors {
    @JvmField val notificationColor = R.color.notificationColor
}
