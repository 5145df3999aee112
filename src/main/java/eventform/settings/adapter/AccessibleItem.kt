package eventform.settings.adapter

import android.widget.ImageView
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import resources.StringRes

/**
 * A common accessibility contract for items in RecyclerView.
 * One default implementation method provides Accessibility for views.
 */
interface AccessibleItem {

    object AccessibleItemDefaults {

        /**
         * Default method to provide accessibility for views
         */
        fun applyItemAccessibility(item: AccessibleItem, view: ImageView, itemText: String) {
            // Formats itemText into the item description resource. The item argument is not read
            // here.
            view.contentDescription = view.resources.getString(StringRes.itemContentDescription, itemText)
            // The action label is a fixed resource, identical for every item.
            view.changeAccessibilityInfo(
                view.resources.getString(StringRes.itemActionDescription)
            )
        }
    }
}
