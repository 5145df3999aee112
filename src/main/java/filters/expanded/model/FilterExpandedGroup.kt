package filters.expanded.model

import androidx.lifecycle.MutableLiveData

/**
 * A group of the expanded filters screen: its title, the text typed in its search field and
 * whether that field is enabled.
 */
class FilterExpandedGroup(val title: String?) {
    val textLiveData = MutableLiveData<String>()
    val enabledLiveData = MutableLiveData<Boolean>()
}
