package filtergroups

import filters.expanded.model.FilterExpandedGroup
import filters.expanded.model.FilterExpandedItem
import filters2.ExtendedFilters

/** Turns the served filter groups into the expandable groups of the expanded filters screen; a group's served type is the key its choices are sent under. */
class FilterGroupMapper {

    fun map(filters: ExtendedFilters): List<FilterExpandedGroup> = filters.getFilters().orEmpty().map { served ->
        FilterExpandedGroup(served.getTitle(), typeOf(served.getType()), served.getType()).apply {
            served.getItems().orEmpty().forEach { option ->
                items.add(
                    FilterExpandedItem(
                        this,
                        option.getTitle(),
                        option.getValue(),
                        FilterExpandedItem.Type.OPTION,
                        FilterExpandedItem.Kind.CHECK_BOX,
                        option.getValue(),
                        option.getSelected() == true,
                        FilterExpandedItem.Visibility.VISIBLE,
                    )
                )
            }
            refresh()
        }
    }

    /** A served type that names one of the screen's group types (browser, cities, ...) gives its row; any other is a group of options. */
    private fun typeOf(served: String?): FilterExpandedGroup.Type =
        FilterExpandedGroup.Type.values().firstOrNull { it.name.equals(served, ignoreCase = true) } ?: FilterExpandedGroup.Type.DEFAULT
}
