package app.survey.manager

/** String resource ids read by this holder's users. */
object StringResources {
    @JvmField val CTA_CLOSE = R.string.cta_close
    @JvmField val CTA_LINK = R.string.cta_link
    @JvmField val CTA_NEXT = R.string.cta_next
    @JvmField val ERROR_URI_APP_MISSING = R.string.error_uri_app_missing
    @JvmField val dateDisplayFormat = R.string.dateDisplayFormat
}
