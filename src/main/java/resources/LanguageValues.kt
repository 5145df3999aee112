package resources

/** Locale string resource ids read by this holder's users. */
object LanguageValues {
    @JvmField val KEY_LANGUAGE = R.string.stable_locale_language
    @JvmField val KEY_COUNTRY = R.string.stable_locale_country
}
