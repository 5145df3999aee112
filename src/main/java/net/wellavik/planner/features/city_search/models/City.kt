/*
 * Keepable holder for a city id, description and region.
 */
package net.wellavik.planner.features.city_search.models

import androidx.annotation.Keep

@Keep
data class City(var id: String, var desc: String, var region: String, var regionDesc: String)
