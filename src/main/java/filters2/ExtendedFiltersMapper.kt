/*
 * Converts an extended filters response into ExtendedFilters. Each response filter becomes an
 * ExtendedFilterGroup whose items pass through mapItems. The tracking payload is turned into
 * NativeDataTracking through the Converter interface.
 */
package filters2

import com.bravatec.android.lib.base.interfaces.Converter
import mappers.DataMapper
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.data.network.models.vendors.FilterExtendedItemData
import net.wellavik.data.network.models.vendors.FiltersExtendedData

class ExtendedFiltersMapper : DataMapper<FiltersExtendedData, ExtendedFilters>(), Converter {

    /**
     * Null input stays null rather than becoming an empty list, so a group sent without items ends
     * up with null items.
     */
    fun mapItems(from: List<FilterExtendedItemData>?): List<FilterItem>? {
        return from?.map { item ->
            FilterItem(
                item.type,
                item.title,
                item.value,
                item.selected
            )
        }
    }

    fun map(from: FiltersExtendedData): ExtendedFilters {
        return ExtendedFilters(mutableListOf<ExtendedFilterGroup>()
            .apply {
                // A null results or a null filters gives an empty group list, and the groups keep
                // the response's order.
                from.response.results?.filters?.forEach { filter ->
                    add(
                        ExtendedFilterGroup(
                            filter.type,
                            filter.title,
                            filter.isNew,
                            mapItems(filter.items)
                        )
                    )
                }
            },
            from.response.trackingInfo?.let { convert(it, NativeDataTracking::class) }
        )
    }
}
