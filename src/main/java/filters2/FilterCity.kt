/*
 * Holds one city search result: town, region and geozone ids with their names, plus a result type,
 * all nullable. It is Serializable so it can cross boundaries that use Java serialization.
 * Equality, hashing and toString cover all seven fields. geozoneName has no getter, so callers can
 * only see it through those methods.
 */
package filters2

import java.io.Serializable

class FilterCity(
    private val townId: String?,
    private val townName: String?,
    private val regionId: String?,
    private val regionName: String?,
    private val geozoneId: String?,
    private val geozoneName: String?,
    private val resultType: String?
) : Serializable {

    fun getGeozoneId(): String? {
        return this.geozoneId
    }

    fun getRegionId(): String? {
        return this.regionId
    }

    fun getRegionName(): String? {
        return this.regionName
    }

    fun getResultType(): String? {
        return this.resultType
    }

    fun getTownId(): String? {
        return this.townId
    }

    fun getTownName(): String? {
        return this.townName
    }

    /**
     * Fields are checked in declaration order and the first mismatch returns false, so two results
     * for the same town with different result types are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FilterCity) {
            return false
        }
        if (townId != other.townId) {
            return false
        }
        if (townName != other.townName) {
            return false
        }
        if (regionId != other.regionId) {
            return false
        }
        if (regionName != other.regionName) {
            return false
        }
        if (geozoneId != other.geozoneId) {
            return false
        }
        if (geozoneName != other.geozoneName) {
            return false
        }
        return resultType == other.resultType
    }

    /**
     * Each step computes 31 * result + field hash, with null counted as 0, and Int overflow wraps
     * silently. With every field null the hash is 0.
     */
    override fun hashCode(): Int {
        var result = townId?.hashCode() ?: 0
        result = 31 * result + (townName?.hashCode() ?: 0)
        result = 31 * result + (regionId?.hashCode() ?: 0)
        result = 31 * result + (regionName?.hashCode() ?: 0)
        result = 31 * result + (geozoneId?.hashCode() ?: 0)
        result = 31 * result + (geozoneName?.hashCode() ?: 0)
        return 31 * result + (resultType?.hashCode() ?: 0)
    }

    /**
     * Prints all seven fields, including geozoneName, under the FilterCitiesEntity label.
     */
    override fun toString(): String {
        return "FilterCitiesEntity(" +
                "townId=$townId, " +
                "townName=$townName, " +
                "regionId=$regionId, " +
                "regionName=$regionName, " +
                "geozoneId=$geozoneId, " +
                "geozoneName=$geozoneName, " +
                "resultType=$resultType)"
    }

}
