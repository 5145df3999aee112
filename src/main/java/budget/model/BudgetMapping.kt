/*
 * Maps network budget data onto BudgetEntity. Text fields become empty strings when they or any
 * parent are missing, while costs and tracking stay null when absent.
 */
package budget.model

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.BudgetData
import net.wellavik.data.network.models.homescreen.BudgetResponse
import tracking.toTrackingParams

/**
 * Both parts become empty strings, never null, even though BudgetEntity.Cost allows null.
 */
internal fun BudgetResponse.Cost.toEntity(): BudgetEntity.Cost {
    return BudgetEntity.Cost(
        title = this.title.orEmpty(),
        value = this.value.orEmpty()
    )
}

/**
 * A null response still yields an entity, with every string empty and the costs and tracking null.
 */
internal fun BudgetData.toEntity(): BudgetEntity {
    return BudgetEntity(
        title = response?.title.orEmpty(),
        estimatedCost = response?.estimatedCost?.toEntity(),
        finalCost = response?.finalCost?.toEntity(),
        backgroundOriginal = response?.background?.original.orEmpty(),
        backgroundRetina = response?.background?.retina.orEmpty(),
        buttonTitle = response?.button?.title.orEmpty(),
        buttonUrl = response?.button?.url.orEmpty(),
        buttonClickTracking = response?.button?.trackingParams?.let { toTrackingParams(it) },
        cardShowTracking = response?.trackingParams?.let {
            // Raw card tracking params are turned into a GoogleAnalyticsEvent through the library
            // convert extension.
            it.convert(GoogleAnalyticsEvent::class)
        }
    )
}
