package countdown

import com.bravatec.android.lib.base.classes.ErrorResponse

/** Why the share-countdown layer could not be shown. */
sealed class ShareCountdownErrorType : ErrorResponse() {
    object Default : ShareCountdownErrorType()
}
