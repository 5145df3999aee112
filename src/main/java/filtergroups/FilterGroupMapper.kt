package filtergroups

import filters.expanded.model.FilterExpandedGroup
import filters.expanded.model.FilterExpandedItem
import filters2.ExtendedFilters

/** Turns the served filter groups into the expandable groups of the expanded filters screen. */
class FilterGroupMapper {

    fun map(filters: ExtendedFilters): List<FilterExpandedGroup> = filters.getFilters().orEmpty().map { served ->
        FilterExpandedGroup(served.getTitle(), FilterExpandedGroup.Type.DEFAULT, served.getType()).apply {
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
}
