/*
 * Drives an expandable list of filter sections. Each section header is bound to a
 * FilterGroupViewHolder that shows its title and current choice. Each child row is bound to a
 * FilterViewHolder that reports clicks to the shared FiltersPresenter. Child rows of
 * ExpandableFilterGroup default groups are left unbound. selectGroup lets callers open, from
 * outside the list, the section that contains a given group id.
 */
package app.filters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import filtergroups.ExpandableFilterGroup
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersPresenter
import net.wellavik.launcher.presentation.screens.providers.filters.model.FilterGroup
import resources.R

class FilterGroupAdapter(
    private val presenter: FiltersPresenter,
    groups: List<ExpandableGroup<*>>,
) : ExpandableRecyclerViewAdapter<FilterGroupViewHolder, FilterViewHolder>(groups) {
    /** Opens the section holding the filter of the given group. */
    fun selectGroup(groupId: Int) {
        // Matching is done on strings: groupId 7 matches a Filter whose groupId is "7". Items that
        // aren't FilterGroup.Filter are skipped by the safe cast, and if no section matches, the
        // method returns without changing anything.
        val section = getGroups().firstOrNull { group ->
            group.items.any { (it as? FilterGroup.Filter)?.groupId == groupId.toString() }
        } ?: return
        // The expanded check keeps a section that is already open from being closed by the toggle.
        if (!isGroupExpanded(section)) toggleGroup(getFlatPosition(section))
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.monetize_branch_item_filter_item, parent, false)
        return FilterViewHolder(presenter, view)
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): FilterGroupViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view =
            layoutInflater.inflate(R.layout.monetize_branch_item_filter_group, parent, false)
        return FilterGroupViewHolder(view)
    }

    override fun onBindChildViewHolder(
        holder: FilterViewHolder,
        flatPosition: Int,
        group: ExpandableGroup<*>,
        childIndex: Int,
    ) {
        if (group is ExpandableFilterGroup) {
            if (!group.isDefaultGroup()) {
                val filter = group.items[childIndex] as FilterGroup.Filter
                // The last row is flagged so it gets its own background. For example, with
                // itemCount 3 only childIndex 2 passes true.
                holder.bind(filter, group.itemCount - 1 == childIndex)
            }
        }
    }

    override fun onBindGroupViewHolder(
        holder: FilterGroupViewHolder,
        flatPosition: Int,
        group: ExpandableGroup<*>,
    ) {
        // Takes the name of the first item whose current is true. If none is true, or an item
        // isn't a FilterGroup.Filter and the cast throws, the result is null and the header gets
        // an empty string.
        val selectedItemName: String? = try {
            var name: String? = null
            for (item in group.items) {
                val (filterName, _, _, _, current) = item as FilterGroup.Filter
                if (current == true) {
                    name = filterName
                    break
                }
            }
            name
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        holder.bindGroup(group as ExpandableFilterGroup, selectedItemName ?: "")
    }
}
