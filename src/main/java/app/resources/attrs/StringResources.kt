package app.resources.attrs

/** String resource ids read by this holder's users. */
object StringResources {
    @JvmField val iso_country = R.string.iso_country
    @JvmField val iso_language = R.string.iso_language
}
