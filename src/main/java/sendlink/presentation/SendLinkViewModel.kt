/*
 * Fetches tracking info for the share screen and passes its script to analytics at most once per
 * view model. The fetch result is read as a SendLinkResponse, and any error is turned into a
 * Failure, so the stream ends with a value rather than an error. Only a Success reaching
 * doOnSuccess while shouldTrack is still true triggers the web-view tracking call. Each
 * subscription is added to the disposables that the Rx delegate supplies.
 */
package sendlink.presentation

import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import weltanix.json.WeltaNixFetcher
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.planner.multi.guestlist.presentation.fragments.sendlink.model.SendLinkResponse

internal class SendLinkViewModel(
    private val getTrackingInfoForShareScreenUC: WeltaNixFetcher,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), SendLinkTracker, Disposer by RxViewModelDelegate() {

    // The share screen is tracked only once per view model.
    private var shouldTrack = true

    override fun trackShareScreen() {
        getTrackingInfoForShareScreenUC.fetchAs(SendLinkResponse::class)
            .onErrorResumeNext(SendLinkErrorMapper)
            .subscribeOn(subscribeScheduler)
            .doOnSuccess {
                // Each call starts a new fetch. A Failure leaves shouldTrack set, so a later call
                // can still track, while the first tracked Success blocks all later ones.
                if (it is Success && shouldTrack) {
                    analyticsUtils.trackInWebView(it.value.trackingInfo.javascript)
                    shouldTrack = false
                }
            }
            .observeOn(observeScheduler)
            .subscribe()
            .addTo(disposables)
    }

    /**
     * Wraps any throwable in ErrorResponse.Unexpected inside a Failure, which onErrorResumeNext
     * then emits as a normal result.
     */
    private object SendLinkErrorMapper : (Throwable) -> SingleSource<out Result<SendLinkResponse, ErrorResponse>> {
        override fun invoke(throwable: Throwable): SingleSource<out Result<SendLinkResponse, ErrorResponse>> {
            val errorResponse = ErrorResponse.Unexpected(throwable)
            return Single.just(Failure(errorResponse))
        }
    }
}
