/*
 * Converts the vendorreviewsdata source types into the parcelable models field by field, turning
 * null source parts into null rather than defaults. The top-level tracking params go through map,
 * while each button's tracking params go through manualClickMap. Nested vendors, button groups and
 * buttons are converted by the functions below.
 */
package app.soldetro

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.manualClickMap
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.map
import net.wellavik.launcher.presentation.bralaria.model.BralaRiaHiredVendor
import vendorreviewsdata.BralaRiaButtonGroupSource
import vendorreviewsdata.BralaRiaButtonSource
import vendorreviewsdata.BralaRiaHiredVendorSource
import vendorreviewsdata.BralaRiaSource

fun BralaRiaSource.toBralaRia(): BralaRia =
    BralaRia(
        vendorsTitle,
        vendors?.map { it.toBralaRiaHiredVendor() },
        title,
        subtitle,
        buttons?.toBralaRiaButtonGroup(),
        trackingParams?.map
    )

fun BralaRiaButtonSource.toBralaRiaButton(): BralaRiaButton =
    BralaRiaButton(
        title,
        url,
        trackingParams?.manualClickMap
    )

fun BralaRiaButtonGroupSource.toBralaRiaButtonGroup(): BralaRiaButtonGroup =
    BralaRiaButtonGroup(
        main?.toBralaRiaButton(),
        close?.toBralaRiaButton()
    )

/**
 * Only the analytics event is converted here; the name, category and provider id pass through
 * unchanged.
 */
fun BralaRiaHiredVendorSource.toBralaRiaHiredVendor(): BralaRiaHiredVendor =
    BralaRiaHiredVendor(
        firstname,
        lastname,
        category,
        providerId,
        googleAnalyticsEvent?.convert(GoogleAnalyticsEvent::class)
    )
