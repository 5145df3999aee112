package filters.expanded.model

import android.os.Parcelable
import androidx.lifecycle.MutableLiveData
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

/**
 * An expandable group of the expanded filters screen: its title and subtitle, the text typed in its search
 * field and whether the group is enabled.
 */
class FilterExpandedGroup(title: String?) : ExpandableGroup<Parcelable>(title, emptyList()) {
    val subtitle = MutableLiveData<String>()
    val textLiveData = MutableLiveData<String>()
    val enabledLiveData = MutableLiveData<Boolean>()

    /** The same live data as [enabledLiveData], under the name the card bindings read. */
    val isEnabled: MutableLiveData<Boolean>
        get() = enabledLiveData
}
