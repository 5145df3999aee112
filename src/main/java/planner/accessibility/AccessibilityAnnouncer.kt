/*
 * Groups accessibility helpers as default methods that an implementing class mixes in, mostly as
 * extensions on card, switch and template dropdown bindings. Some helpers speak a message through
 * the accessibility speaker, joining a view's title or a given prefix with a resource string.
 * Others set content descriptions or the accessibility info read on focus.
 * updateTemplateSaveAccessibility copies the save button's text only when it runs, so it must run
 * again after that text changes for the description to stay in step.
 */
package planner.accessibility

import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import net.wellavik.planner.ui.views.switchcard.SwitchCardView
import databinding.TemplateDropdownBinding
import plannerbinding.CardBinding
import plannerbinding.TwoCardsBinding
import plannerui.R

interface AccessibilityAnnouncer {
    fun SwitchCardView.announceSwitchState(checked: Boolean) {
        val stateMessage = if (checked) R.string.accessibility_announce_done else R.string.accessibility_announce_toDo
        // The card title comes first, then the done or to-do word, separated by one space.
        playAccessibilitySpeaker("$title ${resources.getString(stateMessage)}")
    }

    fun CardBinding.announceWithPrefix(prefix: String?) {
        // A null prefix becomes empty, so the spoken message then starts with a space before the
        // action button string.
        root.playAccessibilitySpeaker("${prefix.orEmpty()} ${root.resources.getString(R.string.accessibility_announce_cardActionButton)}")
    }

    fun CardBinding.announceDefault() {
        root.playAccessibilitySpeaker(root.resources.getString(R.string.accessibility_announce_cardGeneral))
    }

    fun SwitchCardView.announceCardState() {
        // The lambda supplies the state description read for the card
        changeAccessibilityInfo {
            if (cardChecked) resources.getString(R.string.accessibility_defaultCheckboxOnChecked)
            else resources.getString(R.string.accessibility_defaultCheckboxOnUnchecked)
        }
    }

    fun TwoCardsBinding.announceCards() {
        // Each card in the pair gets its own checked or unchecked state text.
        weddingCard.announceCardState()
        requestCard.announceCardState()
    }

    fun CardBinding.describeRoot() {
        // The root reads as its title text followed by the default action button word, and the
        // card tap hint becomes its accessibility info.
        root.contentDescription = "${title.text} ${root.resources.getString(R.string.accessibility_defaultActionButton)}"
        root.changeAccessibilityInfo(
            root.resources.getString(R.string.accessibility_defaultCardTap)
        )
    }

    fun CardBinding.describeButton() {
        button.contentDescription = button.resources.getString(R.string.accessibility_defaultSetCardDescription)
    }

    /** The template save button reads its current text; the dropdown opens the template list. */
    fun setupTemplateSaveAccessibility(views: TemplateDropdownBinding) {
        views.root.changeAccessibilityInfo(views.root.resources.getString(R.string.template_list_title))
        updateTemplateSaveAccessibility(views)
    }

    fun updateTemplateSaveAccessibility(views: TemplateDropdownBinding) {
        views.templateSave.contentDescription = views.templateSave.text
    }

    fun announceTemplateSaving(views: TemplateDropdownBinding) {
        views.root.playAccessibilitySpeaker(views.root.resources.getString(R.string.template_saving))
    }

    /** Speaks the saved template's title followed by the saved word. */
    fun announceTemplateSaved(views: TemplateDropdownBinding, title: String?) {
        views.root.playAccessibilitySpeaker("${title.orEmpty()} ${views.root.resources.getString(R.string.template_saved)}")
    }
}
