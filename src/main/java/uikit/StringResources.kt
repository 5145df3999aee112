package uikit

/** String resource ids read by this holder's users. */
object StringResources {
    @JvmField val checkedDescription = R.string.checkedDescription
    @JvmField val uncheckedDescription = R.string.uncheckedDescription
}
