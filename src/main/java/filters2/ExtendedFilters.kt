/*
 * Pairs the mapped extended filter groups with tracking data that has already been converted to
 * NativeDataTracking, so consumers get both from one result.
 */
package filters2

import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

class ExtendedFilters(private val filters: List<ExtendedFilterGroup>?, private val trackingInfo: NativeDataTracking?) {

    fun getFilters(): List<ExtendedFilterGroup>? {
        return this.filters
    }

    fun getTrackingInfo(): NativeDataTracking? {
        return this.trackingInfo
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ExtendedFilters) {
            return false
        }
        // This check relies on ExtendedFilterGroup's value equality for each element, in list
        // order.
        if (filters != other.filters) {
            return false
        }
        return trackingInfo == other.trackingInfo
    }

    /**
     * Both fields feed the hash, with null counted as 0, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        val result = filters?.hashCode() ?: 0
        return 31 * result + (trackingInfo?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "FiltersExtendedEntity(" +
                "filters=$filters, " +
                "trackingInfo=$trackingInfo)"
    }

}
