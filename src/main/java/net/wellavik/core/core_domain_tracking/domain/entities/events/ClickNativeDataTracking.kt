/*
 * Produces the JavaScript snippet for a click-tracking event that reuses the native page data
 * fields. When click data is present, it builds its own data object with an extra trackClicks
 * string and calls the native analytics function directly. In that case no deep-link script or
 * trackPTrafico call is emitted. Otherwise it returns the parent's output unchanged.
 */
package net.wellavik.core.core_domain_tracking.domain.entities.events

import java.util.Locale
import sn0.JsonEscaper

class ClickNativeDataTracking(
    title: String? = null,
    url: String? = null,
    path: String? = null,
    reduced: String? = null,
    customDimensions: Map<String, String>? = null,
    contentGroups: Map<String, String>? = null,
    private val trackingClicks: String? = null
) : NativeDataTracking(
    title,
    url,
    path,
    reduced,
    customDimensions,
    contentGroups
) {

    override fun getJavascript(): String {
        // con el custom no dejamos que mande el impresion.
        return if (trackingClicks.isNullOrEmpty()) {
            super.getJavascript()
        } else {
            val formattedCustomDimensions = super.toJson(customDimensions)
            val formattedContentGroups = super.toJson(contentGroups)
            // The clicks value is escaped and quoted here because its %s slot in the format string
            // has no surrounding quotes, unlike the four plain string fields.
            val trackClicksJS = "\"" + trackingClicks.let { JsonEscaper.escape(it) } + "\""
            // The placeholders are filled in order: four escaped strings, then the two maps' JSON
            // text, then the quoted clicks value. Locale.US fixes the formatting locale.
            String.format(
                Locale.US,
                "var data = {" +
                        "\"title\": \"%s\"," +
                        "\"url\": \"%s\"," +
                        "\"path\": \"%s\"," +
                        "\"reduced\": \"%s\"," +
                        "\"customDimensions\": %s," +
                        "\"contentGroups\": %s," +
                        "\"trackClicks\": %s," +
                        "};" +
                        "mobile_appusers_trackAnalyticsNativeData(data);",
                JsonEscaper.escape(title.orEmpty()),
                JsonEscaper.escape(url.orEmpty()),
                JsonEscaper.escape(path.orEmpty()),
                JsonEscaper.escape(reduced.orEmpty()),
                formattedCustomDimensions,
                formattedContentGroups,
                trackClicksJS
            )
        }
    }
}
