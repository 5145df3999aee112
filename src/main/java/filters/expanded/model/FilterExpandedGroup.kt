package filters.expanded.model

import androidx.lifecycle.MutableLiveData

/**
 * A group of the expanded filters screen: its title and subtitle, the text typed in its search
 * field and whether the group is enabled.
 */
class FilterExpandedGroup(val title: String?) {
    val subtitle = MutableLiveData<String>()
    val textLiveData = MutableLiveData<String>()
    val enabledLiveData = MutableLiveData<Boolean>()

    /** The same live data as [enabledLiveData], under the name the card bindings read. */
    val isEnabled: MutableLiveData<Boolean>
        get() = enabledLiveData
}
