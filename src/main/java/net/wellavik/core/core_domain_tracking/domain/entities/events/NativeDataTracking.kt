/*
 * Base page-tracking event that renders its fields as a JavaScript snippet, assigning a data
 * object and passing it to mobile_appusers_trackAnalyticsNativeData. getJavascript escapes the
 * string fields and serializes both maps through toJson. It then uses the injected DeepLinkTracker
 * to choose between a deep-link script and a trackPTrafico call, and clears the tracker's stored
 * link once it is used. Subclasses override getJavascript but reuse toJson and deepLinkTracker.
 */
package net.wellavik.core.core_domain_tracking.domain.entities.events

import deeplink.DeepLinkTracker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.google.gson.Gson
import sn0.JsonEscaper

open class NativeDataTracking(
    val title: String? = null,
    val url: String? = null,
    val path: String? = null,
    val reduced: String? = null,
    val customDimensions: Map<String, String>? = null,
    val contentGroups: Map<String, String>? = null,
) : TrackingEvent, KoinComponent {

    /**
     * Resolved lazily from Koin on first access, so a DeepLinkTracker definition must be available
     * before getJavascript first runs.
     */
    val deepLinkTracker: DeepLinkTracker by inject()

    override fun getJavascript(): String {
        val formattedCustomDimensions = toJson(customDimensions)
        val formattedContentGroups = toJson(contentGroups)

        return StringBuilder().apply {
            val reducedValue = JsonEscaper.escape(reduced.orEmpty())
            val pathValue = path ?: ""
            val javascriptTrackPTraficoCall = "trackPTrafico(\"$reducedValue\");"
            val deepLinkURl = deepLinkTracker.currentDeepLink()
            val javascriptDLCall =
                if (deepLinkURl.isNullOrEmpty().not() && deepLinkURl?.contains(pathValue) == true) {
                    deepLinkTracker.buildDeepLinkScript(reducedValue).also {
                        deepLinkTracker.clearDeepLink()
                    }
                } else {
                    javascriptTrackPTraficoCall
                }

            append("var data = {")
            append("\"title\": \"${JsonEscaper.escape(title.orEmpty())}\",")
            append("\"url\": \"${JsonEscaper.escape(url.orEmpty())}\",")
            append("\"path\": \"${JsonEscaper.escape(pathValue)}\",")
            append("\"reduced\": \"${reducedValue}\",")
            append("\"customDimensions\": $formattedCustomDimensions,")
            append("\"contentGroups\": $formattedContentGroups")
            append("};")
            append(javascriptDLCall)
            append("mobile_appusers_trackAnalyticsNativeData(data);")

        }.toString()

    }

    // Serializes the map and strips every backslash from the result
    fun toJson(customDimensions: Map<String, String>?): String {
        // Null maps give an empty string, empty maps give {}, and mapOf("k" to "v") gives
        // {"k":"v"}. The pattern is two backslash characters, which as a regex matches one literal
        // backslash.
        return customDimensions?.run { Gson().toJson(this) }
            .run { this?.toString() ?: "" }
            .run { this.replace("\\\\".toRegex(), "") }
    }
}
