package net.wellavik.core.core_domain_tracking.domain.entities.events

import com.google.gson.annotations.SerializedName as TrackAttribute
import sn0.JsonEscaper
import java.io.Serializable

data class GoogleAnalyticsEvent(
    @TrackAttribute(value = "data-track-c", alternate = ["dataTrackC", "category"])
    val category: String?,
    @TrackAttribute(value = "data-track-a", alternate = ["dataTrackA", "action"])
    val action: String?,
    @TrackAttribute(value = "data-track-l", alternate = ["dataTrackL", "label"])
    val label: String?,
    @TrackAttribute(value = "data-track-v", alternate = ["dataTrackV", "value"])
    val value: Int?,
    @TrackAttribute(value = "data-track-ni", alternate = ["dataTrackNi", "nonInteraction"])
    val nonInteraction: Int?
) : TrackingEvent, Serializable {

    private fun areParamsValid(): Boolean =
        category.isNullOrEmpty().not()
                && action.isNullOrEmpty().not()
                && label.isNullOrEmpty().not()
                && nonInteraction != null
                && value != null

    override fun getJavascript(): String {
        return if (areParamsValid()) {
            StringBuilder().apply {
                append("ga_trackEventAll(\"")
                append(JsonEscaper.escape(category.orEmpty()))
                append("\", \"")
                append(JsonEscaper.escape(action.orEmpty()))
                append("\", \"")
                append(JsonEscaper.escape(label.orEmpty()))
                append("\", ")
                append(nonInteraction)
                append(", ")
                append(value)
                append(");")
            }.toString()
        } else {
            ""
        }
    }
}
