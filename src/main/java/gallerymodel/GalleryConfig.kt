package gallerymodel

import org.json.JSONObject

/** The settings an extended gallery event carries: tracking, the vendor's contact link and lead form. */
data class GalleryConfig(
    val useAnalytics: Boolean,
    val contactarUrl: String,
    val contactarAnchor: String,
    val useLead: Boolean,
    val phone: String,
    val reduced: String,
    val path: String,
    val idEmpresa: Int,
    val customDimensions: JSONObject?
)
