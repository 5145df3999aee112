package app.vendors.search

import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import torrario.RatingPrompt

/**
 * The vendor list as its favourite handlers see it: the app-rating prompt offered after a favourite,
 * whether it is on, and the tracking sent through the web view.
 */
internal interface DirectoryVendorFragment {
    val ratingPrompt: RatingPrompt
    val ratingConfig: RatingConfig
    val analyticsUtils: AnalyticsUtils

    /** Whether the app-rating prompt may be offered. */
    class RatingConfig(val isEnabled: Boolean)
}
