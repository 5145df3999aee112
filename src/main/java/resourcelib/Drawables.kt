package resourcelib

/** Drawable resource ids read by this holder's users. */
object Drawables {
    @JvmField val notificationIcon = R.drawable.notification_icon
}
