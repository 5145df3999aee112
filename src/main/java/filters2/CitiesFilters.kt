/*
 * Holds the city filter list and its raw JSON tracking info, and compares them by value over both
 * fields.
 */
package filters2

import com.google.gson.JsonElement

class CitiesFilters(private val filters: List<FilterCity>?, private val trackingInfo: JsonElement?) {

    fun getFilters(): List<FilterCity>? {
        return this.filters
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CitiesFilters) {
            return false
        }
        if (filters != other.filters) {
            return false
        }
        return trackingInfo == other.trackingInfo
    }

    /**
     * A null field counts as 0, so any two values with both fields null are equal and both hash to
     * 0.
     */
    override fun hashCode(): Int {
        val result = filters?.hashCode() ?: 0
        return 31 * result + (trackingInfo?.hashCode() ?: 0)
    }

    /**
     * The printed label is FiltersCitiesEntity rather than the class name, so log searches must
     * use that label.
     */
    override fun toString(): String {
        return "FiltersCitiesEntity(" +
                "filters=$filters, " +
                "trackingInfo=$trackingInfo)"
    }

}
