/*
 * Gson target for the deals section; every field defaults to null, so a missing JSON key leaves it
 * null.
 */
package dealsmodel

import com.bravatec.android.lib.base.classes.Link
import com.google.gson.annotations.SerializedName

/** The deals section as the API sends it (GET tools/main/deals). */
data class DealsResponseDto(
    val id: String? = null,
    val title: String? = null,
    val link: Link? = null,
    @SerializedName("items") val itemsDto: List<DealItemDto>? = null
) {
    /**
     * One entry of the items array, with every field nullable as well.
     */
    data class DealItemDto(
        val id: Int? = null,
        val name: String? = null,
        val description: String? = null,
        val image: String? = null,
        val url: String? = null
    )
}
