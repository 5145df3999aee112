package guestlistres

/** Colour resource ids read by this holder's users. */
object GuestListColors {
    @JvmField val menuItemDisabled = R.color.menuItemDisabled
    @JvmField val menuItemEnabled = R.color.menuItemEnabled
    @JvmField val snackbarBackground = R.color.snackbarBackground
    @JvmField val snackbarText = R.color.snackbarText
}
