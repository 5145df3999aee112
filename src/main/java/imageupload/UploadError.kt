/*
 * Upload-specific error responses; a bad request keeps the original error as its cause.
 */
package imageupload

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UploadError : ErrorResponse() {

    class BadRequestError(
        override val cause: Throwable?
    ) : UploadError()
}
