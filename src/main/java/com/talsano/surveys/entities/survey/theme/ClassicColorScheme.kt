/*
 * Holds the classic theme colors, which Moshi reads from snake_case JSON keys into Int values
 * through the hex color qualifiers. Only overlay may be null.
 */
package com.talsano.surveys.entities.survey.theme

import com.squareup.moshi.Json
import com.talsano.surveys.infrastructure.serialization.HexColor
import com.talsano.surveys.infrastructure.serialization.NullableHexColor

internal data class ClassicColorScheme(
    @HexColor
    @Json(name = "bg_primary")
    val backgroundPrimary: Int,

    @HexColor
    @Json(name = "bg_secondary")
    val backgroundSecondary: Int,

    @HexColor
    @Json(name = "accent")
    val accent: Int,

    @HexColor
    @Json(name = "text_primary")
    val textPrimary: Int,

    @HexColor
    @Json(name = "text_secondary")
    val textSecondary: Int,

    @HexColor
    @Json(name = "text_accent")
    val textAccent: Int,

    @NullableHexColor
    @Json(name = "overlay")
    val overlay: Int?,
) : ColorScheme() {

    /**
     * Prints colors as signed decimal Ints rather than hex, so opaque white 0xFFFFFFFF shows as
     * -1.
     */
    override fun toString(): String {
        return "ClassicColorScheme{backgroundPrimary=$backgroundPrimary, backgroundSecondary=" +
            "$backgroundSecondary, accent=$accent, textPrimary=$textPrimary, textSecondary=" +
            "$textSecondary, textAccent=$textAccent, overlay=$overlay}"
    }
}
