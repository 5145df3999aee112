package sharecard

import cards.CardModel
import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

/** Turns the served share card into the basic card model; a missing response gives an empty card. */
object RealWeddingShareMapper {
    fun map(data: ShareData): CardModel = with(data.response) {
        CardModel(
            title = this?.title,
            subtitle = this?.subtitle,
            imageUrl = this?.imageUrl,
            fallbackImageUrl = this?.fallbackImageUrl,
            buttonText = this?.buttonText,
            url = this?.url,
            analyticsEvent = this?.trackingParams?.convert(GoogleAnalyticsEvent::class)
        )
    }
}
