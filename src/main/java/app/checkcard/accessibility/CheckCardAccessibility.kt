/*
 * Adds accessibility helpers to CheckCardView: one sets its state description from cardChecked,
 * and the other speaks the title followed by a checked or unchecked announcement.
 */
package app.checkcard.accessibility

import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import net.wellavik.planner.ui.views.checkcard.CheckCardView
import strings.StringRes

interface CheckCardAccessibility {
    fun CheckCardView.setCheckedAccessibility() {
        // Only the last accessibility provider is given; the rest keep their defaults
        changeAccessibilityInfo {
            resources.getString(
                StringRes.checkedState.takeIf { cardChecked } ?: StringRes.uncheckedState
            )
        }
    }

    fun CheckCardView.announceCheckState(isChecked: Boolean) {
        // Chosen from the isChecked argument rather than cardChecked, so the spoken state follows
        // the caller; for example, false gives the title followed by the unchecked announcement.
        val state =
            resources.getString(
                StringRes.checkedAnnouncement.takeIf { isChecked } ?: StringRes.uncheckedAnnouncement
            )
        playAccessibilitySpeaker("$title $state")
    }
}
