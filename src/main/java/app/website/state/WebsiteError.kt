/*
 * Website errors, split into load and save failures, each with an optional throwable cause.
 */
package app.website.state

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class WebsiteError : ErrorResponse() {
    class LoadError(override val cause: Throwable?) : WebsiteError()
    class SaveError(override val cause: Throwable?) : WebsiteError()
}
