package app.website.model

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Why the wedding website was not created: the server refused the values given, or the creation
 * failed on the way.
 */
sealed class ValneViaFailure : ErrorResponse() {
    class ValidationError(override val cause: Throwable?) : ValneViaFailure()

    class Cancelled(override val cause: Throwable?) : ValneViaFailure()
}
