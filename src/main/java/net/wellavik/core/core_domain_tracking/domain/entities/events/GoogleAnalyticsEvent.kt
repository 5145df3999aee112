/*
 * Models one analytics event that Gson can read from hyphenated, camel-case or plain field names.
 * It turns the event into a ga_trackEventAll JavaScript call only when all five fields are set.
 */
package net.wellavik.core.core_domain_tracking.domain.entities.events

import com.google.gson.annotations.SerializedName
import sn0.JsonEscaper
import java.io.Serializable

data class GoogleAnalyticsEvent(
    @SerializedName(value = "data-track-c", alternate = ["dataTrackC", "category"])
    val category: String?,
    @SerializedName(value = "data-track-a", alternate = ["dataTrackA", "action"])
    val action: String?,
    @SerializedName(value = "data-track-l", alternate = ["dataTrackL", "label"])
    val label: String?,
    @SerializedName(value = "data-track-v", alternate = ["dataTrackV", "value"])
    val value: Int?,
    @SerializedName(value = "data-track-ni", alternate = ["dataTrackNi", "nonInteraction"])
    val nonInteraction: Int?
) : TrackingEvent, Serializable {

    /**
     * Both numeric fields must be non-null and all three strings non-empty. Failing any one check
     * makes getJavascript return an empty string.
     */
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
                // nonInteraction is written before value, and both are unquoted. So category
                // video, action play, label intro, nonInteraction 1 and value 3 give
                // ga_trackEventAll("video", "play", "intro", 1, 3);.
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
