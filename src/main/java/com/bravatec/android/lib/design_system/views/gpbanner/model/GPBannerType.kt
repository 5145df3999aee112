/*
 * Chooses the banner kind from integer codes: only bannerType 1 gives an Alert, whose alert code
 * falls back to Standard when it is unknown, and every other bannerType gives Default.
 */
package com.bravatec.android.lib.design_system.views.gpbanner.model

sealed class GPBannerType {
    internal object Default : GPBannerType()
    internal class Alert(val alertType: GPBannerAlertType) : GPBannerType()

    internal companion object {
        fun valueOf(bannerType: Int, alertType: Int): GPBannerType {
            return when (bannerType) {
                1 -> Alert(GPBannerAlertType.valueOf(alertType) ?: GPBannerAlertType.Standard())
                else -> Default
            }
        }
    }
}
