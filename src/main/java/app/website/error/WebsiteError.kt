/*
 * Defines the error kinds reported by the website feature as a closed set of ErrorResponse
 * subtypes, so a `when` over WebsiteError can cover every case without an else branch.
 */
package app.website.error

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class WebsiteError: ErrorResponse() {
    /**
     * A single shared instance with no cause. Each data class below carries an optional cause,
     * which defaults to null and takes part in equality.
     */
    object UnspecifiedError : WebsiteError()
    data class InfoNotFound(
        override val cause: Throwable? = null
    ) : WebsiteError()
    data class Email(
        override val cause: Throwable? = null
    ) : WebsiteError()
    data class Name(
        override val cause: Throwable? = null
    ) : WebsiteError()
    data class NotSaved(
        override val cause: Throwable? = null
    ) : WebsiteError()
    data class NotDeleted(
        override val cause: Throwable? = null
    ) : WebsiteError()
    data class NotUnlinked(
        override val cause: Throwable? = null
    ) : WebsiteError()
}
