package app.countries

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Why the country list could not be had.
 */
sealed class CountryListError : ErrorResponse() {
    class Unexpected(override val cause: Throwable? = null) : CountryListError()
}
