package app.accessibility3

import app.resources2.StringResources
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import ui.home.binding.ProfileFormViews

/**
 * Interface for managing accessibility on the toolbar
 */
interface ToolbarAccessibility {

    /**
     * Append [StringResources.inaccessibleToolbarWarning] string
     * to the currency, date and phone descriptions
     * and disable the toolbar for accessibility
     */
    fun ProfileFormViews.appendDescriptionSuffixes() {
        // Resolved once and shared by all three descriptions.
        val inaccessibleToolbarWarningSuffix =
            root.resources.getString(StringResources.inaccessibleToolbarWarning)
        // Each description is built from the text at call time; it is not updated if the text
        // changes later, so call this again after changing the text.
        currencyText.contentDescription =
            currencyText.text.toString() + " " + inaccessibleToolbarWarningSuffix
        dateText.contentDescription =
            dateText.text.toString() + " " + inaccessibleToolbarWarningSuffix
        phoneText.contentDescription =
            phoneText.text.toString() + " " + inaccessibleToolbarWarningSuffix
        // Runs after the descriptions are set so the toolbar is disabled only once the warnings
        // are in place.
        disableToolbarAccessibility()
    }

    /**
     * Disable the toolbar for accessibility
     */
    private fun ProfileFormViews.disableToolbarAccessibility() =
        toolbar.disableForAccessibility(true)

    /**
     * Enable the toolbar for accessibility
     */
    private fun ProfileFormViews.enableToolbarAccessibility() =
        toolbar.disableForAccessibility(false)

    /**
     * Restore & Enable the toolbar for accessibility
     */
    fun ProfileFormViews.restoreToolbarAccessibility() =
        enableToolbarAccessibility()
}
