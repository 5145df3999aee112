package filtergroups

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import net.wellavik.launcher.presentation.screens.providers.filters.model.FilterGroup

/** A group of filters shown as an expandable section of the filters screen. */
abstract class ExpandableFilterGroup(title: String?, items: List<FilterGroup.Filter>) :
    ExpandableGroup<FilterGroup.Filter>(title, items) {

    /** The section that stands for the whole list, shown without its filters. */
    abstract fun isDefaultGroup(): Boolean

    abstract fun getGroupName(): String?
}
