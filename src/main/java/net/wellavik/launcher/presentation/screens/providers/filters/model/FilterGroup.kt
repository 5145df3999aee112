package net.wellavik.launcher.presentation.screens.providers.filters.model

import com.google.gson.annotations.SerializedName

/** A group of the directory filters, as directory/filters serves it: its name and its filters. */
class FilterGroup(
    @SerializedName("title") val name: String?,
    val items: List<Filter>?,
    @SerializedName("id") val groupId: String?,
    val sectorId: String?,
    val count: Int?,
) {
    /** One filter of a group, with the count of vendors it keeps; current marks the chosen one. */
    data class Filter(
        @SerializedName("title") val name: String?,
        @SerializedName("id") val groupId: String?,
        val sectorId: String?,
        val count: Int?,
        @SerializedName("selected") var current: Boolean?,
    )
}
