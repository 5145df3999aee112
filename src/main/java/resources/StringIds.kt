/*
 * Holds string ids for accessibility, confirmations, copying, conversations, locale, roles and
 * tasks. Most come in sets that are read together. roleOther is the one role whose resource is
 * snake case, role_other.
 */
package resources

/** String resource ids read by this holder's users. */
object StringIds {
    @JvmField val accessibilityAnchor = R.string.accessibilityAnchor
    @JvmField val accessibility_focus = R.string.accessibility_focus
    @JvmField val add_this_task = R.string.add_this_task
    @JvmField val category_prompt = R.string.category_prompt
    /**
     * confirmTitle, confirmMessage, confirmAccept and confirmCancel make up one confirmation
     * dialog.
     */
    @JvmField val confirmAccept = R.string.confirmAccept
    @JvmField val confirmCancel = R.string.confirmCancel
    @JvmField val confirmMessage = R.string.confirmMessage
    @JvmField val confirmTitle = R.string.confirmTitle
    /**
     * The booked and not-booked texts are chosen by the conversation's state.
     */
    @JvmField val conversation_booked = R.string.conversation_booked
    @JvmField val conversation_not_booked = R.string.conversation_not_booked
    /**
     * copyTitle and copiedTitle are shown before and after a copy.
     */
    @JvmField val copiedTitle = R.string.copiedTitle
    @JvmField val copyTitle = R.string.copyTitle
    @JvmField val dialog_ok = R.string.dialog_ok
    @JvmField val error_dialog_title = R.string.error_dialog_title
    /**
     * These locale strings are separate from LanguageValues, which points at its own stable_locale
     * resources.
     */
    @JvmField val localeCountry = R.string.localeCountry
    @JvmField val localeLanguage = R.string.localeLanguage
    @JvmField val new_task_title = R.string.new_task_title
    /**
     * The five role labels run bride, couple, groom, guest and other.
     */
    @JvmField val roleBride = R.string.roleBride
    @JvmField val roleCouple = R.string.roleCouple
    @JvmField val roleGroom = R.string.roleGroom
    @JvmField val roleGuest = R.string.roleGuest
    @JvmField val roleOther = R.string.role_other
    @JvmField val save_changes = R.string.save_changes
    @JvmField val task_detail_title = R.string.task_detail_title
    /**
     * The not-created and not-updated errors are chosen by whether the task was new or edited.
     */
    @JvmField val task_not_created_error = R.string.task_not_created_error
    @JvmField val task_not_updated_error = R.string.task_not_updated_error
}
