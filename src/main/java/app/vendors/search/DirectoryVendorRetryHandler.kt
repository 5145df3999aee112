/*
 * Used wherever a Result of directory vendor metadata must be split into separate success and
 * error callbacks; the function object itself holds no state beyond those two.
 */
package app.vendors.search

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import net.wellavik.launcher.presentation.screens.providers.vendors.models.DirectoryVendorMetadata

/**
 * Passes a directory vendor metadata result to the success or the error callback.
 */
private class DirectoryVendorRetryHandler(
    private val onSuccess: (DirectoryVendorMetadata) -> Unit,
    private val onError: (ErrorResponse) -> Unit
) : (Result<DirectoryVendorMetadata, ErrorResponse>) -> Unit {
    override fun invoke(result: Result<DirectoryVendorMetadata, ErrorResponse>) {
        // A call hands Success its unwrapped value and Failure its ErrorResponse, so at most one
        // callback fires.
        when (result) {
            is Success -> onSuccess(result.value)
            is Failure -> onError(result.error)
        }
    }
}
