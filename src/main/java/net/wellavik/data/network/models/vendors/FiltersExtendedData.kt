package net.wellavik.data.network.models.vendors

import com.google.gson.JsonElement

/** The answer of the expanded filters call: the filter groups of a search, and tracking data. */
class FiltersExtendedData(val response: Response) {

    class Response(val results: Results?, val trackingInfo: JsonElement?)

    class Results(val filters: List<FilterExtendedData>?)
}

class FilterExtendedData(
    val type: String?,
    val title: String?,
    val isNew: Boolean?,
    val items: List<FilterExtendedItemData>?,
)

class FilterExtendedItemData(val type: String?, val title: String?, val value: String?, val selected: Boolean?)
