package net.wellavik.data.network.models.vendors

import com.google.gson.JsonElement

/** The answer of directory/filters/cities: the matching towns and regions, and tracking data. */
class FiltersCitiesData(val response: Response) {

    class Response(val results: List<City>?, val trackingInfo: JsonElement?)

    class City(
        val townId: String?,
        val townName: String?,
        val regionId: String?,
        val regionName: String?,
        val geozoneId: String?,
        val geozoneName: String?,
        val resultType: String?,
    )
}
