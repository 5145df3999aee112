package usecase

import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.reactivex.rxjava3.core.Single

/** Reports that a deal was shown to the user, as a tracking event of the web tracker. */
class LogDealImpressionUseCase(private val analyticsUtils: AnalyticsUtils) {

    fun execute(dealId: Int): Single<Boolean> = Single.fromCallable {
        analyticsUtils.trackInWebView("ga_trackEventAll('HomeTools', 'a-impression', 'd-mobile_app+s-home_tools+o-deals+i-$dealId+native', 0, 1);")
        true
    }
}
