/*
 * Builds the impression variant of the native data snippet, adding a trackImpressions array of
 * escaped strings to the data object. With no impressions it defers to the parent. Otherwise it
 * repeats the parent's steps itself, including the deep-link check that consumes the tracker's
 * stored link.
 */
package net.wellavik.core.core_domain_tracking.domain.entities.events

import sn0.JsonEscaper

class ImpressionNativeDataTracking(
    title: String? = null,
    url: String? = null,
    path: String? = null,
    reduced: String? = null,
    customDimensions: Map<String, String>? = null,
    contentGroups: Map<String, String>? = null,
    private val trackImpressions: List<String>? = null
) : NativeDataTracking(
    title,
    url,
    path,
    reduced,
    customDimensions,
    contentGroups
) {

    /**
     * Returns the items as quoted, escaped, comma-joined strings without brackets, or an empty
     * string for null or empty input. For example, ["a", "b"] gives "a","b", which the caller
     * wraps in [].
     */
    private fun toJson(list: List<String>?): String {
        return list.takeIf { !it.isNullOrEmpty() }
            ?.joinToString(",") { trackImpression -> "\"${JsonEscaper.escape(trackImpression)}\"" }
            .orEmpty()
    }

    override fun getJavascript(): String {
        return if (trackImpressions.isNullOrEmpty()) {
            super.getJavascript()
        } else {
            // These arguments are Maps, so the calls resolve to the inherited toJson rather than
            // the list overload above.
            val formattedCustomDimensions = toJson(customDimensions)
            val formattedContentGroups = toJson(contentGroups)

            buildString {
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
                append("\"contentGroups\": $formattedContentGroups,")
                append("\"trackImpressions\": [${toJson(trackImpressions)}]")
                append("};")
                append(javascriptDLCall)
                append("mobile_appusers_trackAnalyticsNativeData(data);")

            }
        }
    }
}
