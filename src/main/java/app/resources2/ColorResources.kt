/*
 * Holds colour resource ids for avatars, dates, toasts, links and the toolbar, each named after
 * its R.color resource. Several date colours sit side by side (dateText, dateTextColor,
 * defaultDate, dateEmptyColor and overdueDate). Each is a separate resource, so changing one
 * leaves the others as they are.
 */
package app.resources2

/** Colour resource ids read by this holder's users. */
object ColorResources {
    @JvmField val avatarPlaceholderBackground = R.color.avatarPlaceholderBackground
    @JvmField val checkGREEN = R.color.checkGREEN
    @JvmField val dateEmptyColor = R.color.dateEmptyColor
    @JvmField val dateText = R.color.dateText
    @JvmField val dateTextColor = R.color.dateTextColor
    @JvmField val defaultAvatarColor = R.color.defaultAvatarColor
    @JvmField val defaultDate = R.color.defaultDate
    @JvmField val linkText = R.color.linkText
    @JvmField val onPrimary = R.color.onPrimary
    @JvmField val overdueDate = R.color.overdueDate
    @JvmField val primary = R.color.primary
    @JvmField val red = R.color.red
    @JvmField val toastBackground = R.color.toastBackground
    @JvmField val toastIcon = R.color.toastIcon
    @JvmField val toolbarColor = R.color.toolbarColor
    @JvmField val venueText = R.color.venueText
    @JvmField val yellow = R.color.yellow
}
