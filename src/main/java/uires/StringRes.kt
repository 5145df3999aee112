package uires

/** String resource ids read by this holder's users. */
object StringRes {
    @JvmField val errorMessage = R.string.settings_error_message
}
