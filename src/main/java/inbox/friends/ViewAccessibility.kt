/*
 * Lets implementing classes such as FriendViewHolder label any View with a fixed string resource
 * through changeAccessibilityInfo, callable only inside their scope.
 */
package inbox.friends

import android.view.View
import app.resources.BifEditResult
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo

interface ViewAccessibility {

    fun View.applyAccessibility() {
        val dialogText = resources.getString(BifEditResult.friendItemAccessibility)
        changeAccessibilityInfo(dialogText)
    }
}
