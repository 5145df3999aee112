package filters

import filtergroups.ExpandableFilterGroup
import net.wellavik.launcher.presentation.screens.providers.filters.model.FilterGroup

/** A section of the filters screen: a served filter group, or (isAll) the entry for the whole list. */
class FilterSection(title: String, items: List<FilterGroup.Filter>) : ExpandableFilterGroup(title, items) {
    var label: String? = null
    var groupId: String? = null
    var sectorId: String? = null
    var count: Int? = null
    var isAll: Boolean = false

    override fun isDefaultGroup(): Boolean = isAll

    override fun getGroupName(): String? = label
}
