package filters.expanded.model

import androidx.lifecycle.MutableLiveData
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

/**
 * An expandable group of the expanded filters screen: its title and subtitle, the text typed in its search
 * field and whether the group is enabled; key is the name its chosen values are sent under.
 */
class FilterExpandedGroup(
    title: String?,
    val type: Type = Type.DEFAULT,
    val key: String? = null,
    items: MutableList<FilterExpandedItem> = mutableListOf(),
) : ExpandableGroup<FilterExpandedItem>(title, items) {
    val subtitle = MutableLiveData<String>()
    val textLiveData = MutableLiveData<String>()
    val enabledLiveData = MutableLiveData<Boolean>()
    val expanded = MutableLiveData(false)
    var visible: Boolean = true

    /** Only the visible items have rows, so only they count. */
    override fun getItemCount(): Int = items.count { it.visible }

    enum class Type { NONE, HEADER, DEFAULT, LOCATION, CALENDAR, CITIES, BROWSER }

    /** The same live data as [enabledLiveData], under the name the card bindings read. */
    val isEnabled: MutableLiveData<Boolean>
        get() = enabledLiveData

    /** Shows the titles of the chosen items as the group's subtitle. */
    fun refresh() {
        subtitle.postValue(items.filter { it.selected == true }.joinToString(", ") { it.title.orEmpty() })
    }
}
