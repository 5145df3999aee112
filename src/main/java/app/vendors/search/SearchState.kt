package app.vendors.search

import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

/**
 * Holds the current search filters as process-wide mutable state; the sector, group and geozone
 * getters turn a stored null into an empty string, and reset() returns every field to its initial
 * value.
 */
internal object SearchState {

    // Filter data
    var sectorId: String? = ""
        get() {
            return field ?: ""
        }
    fun clearSectorId() {
        sectorId = ""
    }

    var groupId: String? = ""
        get() {
            return if (field != null) {
                field
            } else {
                ""
            }
        }
    fun clearGroupId() {
        groupId = ""
    }

    var geoZoneId: String? = ""
        get() {
            return if (field != null) {
                field
            } else {
                ""
            }
        }
    fun clearGeoZoneId() {
        geoZoneId = ""
    }

    var city: Provider.City? = null
        get() {
            return field
        }
    fun clearCity() {
        city = null
    }
    var isBroadSearch: Boolean? = false
        get() {
            return field
        }
        private set // the setter is private and has the default implementation
    fun clearIsBroadSearch() {
        isBroadSearch = false
    }
    fun setIsBroadSearch(newIsBroadSearch: Int?) {
        // Only 1 means broad search; null, 0 or any other value stores false.
        isBroadSearch = newIsBroadSearch == 1
    }

    fun reset() {
        clearSectorId()
        clearGroupId()
        clearGeoZoneId()
        clearCity()
        clearIsBroadSearch()
    }
}
