/*
 * Reacts to the outcome of a favorite request for one vendor; the Boolean inside a Success is
 * never read, so any Success counts as the vendor now being a favorite.
 */
package app.vendors.search

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

/**
 * Marks the vendor as favorite on success and runs the matching callback.
 */
internal class FavoriteResultHandler(
    private val vendor: Provider.Vendor,
    private val onFavoriteSuccess: (() -> Unit)?,
    private val fragment: DirectoryVendorFragment,
    private val onFavoriteFailure: (() -> Unit)?
) : (Result<Boolean, ErrorResponse>) -> Unit {
    override fun invoke(result: Result<Boolean, ErrorResponse>) {
        when (result) {
            is Success -> {
                // Set before the success callback, so that callback already sees the vendor as
                // favorite; a Failure leaves the flag untouched.
                vendor.isFavorite = true
                // Afterwards the rating prompt is asked to show only when the fragment's rating
                // config is enabled; otherwise takeIf yields null and the call is skipped.
                onFavoriteSuccess?.invoke()
                (fragment.ratingPrompt.takeIf { fragment.ratingConfig.isEnabled })?.showIfEligible(FavoriteTrackingAction(fragment))
            }
            is Failure -> onFavoriteFailure?.invoke()
        }
    }
}
