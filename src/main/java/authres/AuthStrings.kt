package authres

/** String resource ids read by this holder's users. */
object AuthStrings {
    @JvmField val locale_country = R.string.locale_country
    @JvmField val locale_language = R.string.locale_language
    @JvmField val sign_in = R.string.sign_in
    @JvmField val sign_up = R.string.sign_up
}
