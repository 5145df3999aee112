/*
 * Turns network task payloads into checklist entities and fills gaps with fixed defaults, so text
 * fields and counts are never null. The full task list runs each item through the single-item
 * mapper. An updated-task payload yields one item with no date, overdue or category.
 */
package checklist3

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.TaskData
import net.wellavik.data.network.models.homescreen.TaskItemData
import net.wellavik.data.network.models.homescreen.UpdatedTaskData
import java.util.Locale

/**
 * A missing response or field gives empty strings, zero counts, a null tracking event and an empty
 * item list; the show-tracking payload is converted to a GoogleAnalyticsEvent.
 */
fun TaskData.toEntity() = ChecklistEntity(
    actionText = this.response?.link?.title.orEmpty(),
    actionUrl = this.response?.link?.url.orEmpty(),
    numTotalTasks = this.response?.numTotalTasks ?: 0,
    numCompletedTasks = this.response?.numCompletedTasks ?: 0,
    buttonText = this.response?.button?.text.orEmpty(),
    buttonUrl = this.response?.button?.url.orEmpty(),
    cardShowTracking = this.response?.trackingParams?.show?.convert(GoogleAnalyticsEvent::class),
    items = this.response?.items?.map {
        it.toEntity()
    } ?: mutableListOf()
)

// A status of "0" marks a task that is still to do
fun TaskItemData.toEntity() = ChecklistItemEntity(
    id = this.id ?: 0,
    name = this.name.orEmpty(),
    date = this.date,
    overdue = this.overdue,
    category = this.category,
    completed = this.status != "0",
    period = this.period?.lowercase(Locale.getDefault())?.replaceFirstChar { it.titlecase(Locale.getDefault()) }
        ?: "-",
    url = this.detailUrl.orEmpty()
)

/**
 * Any status other than "0", even a missing item or status, counts as completed, and id falls back
 * to 0. The period is lowercased and then its first letter is titlecased in the default locale, so
 * "WEEKLY" becomes "Weekly" and a missing period becomes "-".
 */
fun UpdatedTaskData.toEntity() = ChecklistItemEntity(
    id = this.item?.id ?: 0,
    name = this.item?.name.orEmpty(),
    completed = this.item?.status != "0",
    period = this.item?.period?.lowercase(Locale.getDefault())?.replaceFirstChar { it.titlecase(Locale.getDefault()) }
        ?: "-",
    url = this.item?.detailUrl.orEmpty()
)
