/*
 * Interface whose default extension functions on AccessibilityBinding do two jobs: speak fixed
 * string resources through the root view, or set the check text's accessibility info from the
 * check view's tag.
 */
package accessibility.announce

import accessibility.databinding.AccessibilityBinding
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker

interface AccessibilityAnnouncer {
    fun AccessibilityBinding.playSpeaker() {
        // Nothing is spoken when the root has no context.
        root.context?.let {
            root.playAccessibilitySpeaker(it.resources.getString(R.string.announce_speaker))
        }
    }
    fun AccessibilityBinding.playSpeakerIf(condition:Boolean) {
        // Context is checked before the condition, so a missing context or a false condition both
        // stay silent.
        root.context?.let { context ->
            if (condition) root.playAccessibilitySpeaker(context.resources.getString(R.string.announce_speaker_conditional))
        }
    }
    fun AccessibilityBinding.bindCheckText() {
        // A tag equal to AccessibilityTag.CHECKED picks the default check-text string; any other
        // tag, null included, picks announce_check_text.
        tvCheckText.changeAccessibilityInfo {
            tvCheckText.resources.getString(
                if (checkView.tag == AccessibilityTag.CHECKED)
                    R.string.announce_check_text_default
                else
                    R.string.announce_check_text
            )
        }
    }
}
