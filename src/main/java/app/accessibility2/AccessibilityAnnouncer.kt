/*
 * Lets implementers set a row's accessibility text by formatting the setting name into a string
 * resource; a null container throws.
 */
package app.accessibility2

import app.ui.binding.TwoLabelRowBinding
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import res.StringRes

interface AccessibilityAnnouncer {
    fun TwoLabelRowBinding.announceSetting(settingName: String) {
        val view = container!!
        view.changeAccessibilityInfo(view.resources.getString(StringRes.settingAccessibilityLabel, settingName))
    }
}
