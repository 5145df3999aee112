/*
 * Holds the guest list's string resource ids as static fields, for event errors, the event form
 * title and the texts of the lists, meals and seating settings. @JvmField drops the getter, so
 * Java reads each one as a plain field.
 */
package guestlistres

/** String resource ids read by this holder's users. */
object GuestListStrings {
    @JvmField val errorEventNotRemoved = R.string.errorEventNotRemoved
    @JvmField val errorEventNotSaved = R.string.errorEventNotSaved
    @JvmField val errorInvalidEventName = R.string.errorInvalidEventName
    @JvmField val eventFormTitle = R.string.eventFormTitle
    /**
     * The field name differs from the resource's own name, remove_event, so search for that name
     * to find where the text is defined.
     */
    @JvmField val removeEvent = R.string.remove_event
    @JvmField val listsDisableCancel = R.string.listsDisableCancel
    @JvmField val listsDisableMessage = R.string.listsDisableMessage
    @JvmField val listsDisableOk = R.string.listsDisableOk
    @JvmField val listsEnableMessage = R.string.listsEnableMessage
    @JvmField val listsSettingTitle = R.string.listsSettingTitle
    @JvmField val mealsDisableCancel = R.string.mealsDisableCancel
    @JvmField val mealsDisableMessage = R.string.mealsDisableMessage
    @JvmField val mealsDisableOk = R.string.mealsDisableOk
    @JvmField val mealsEnableMessage = R.string.mealsEnableMessage
    @JvmField val mealsSettingTitle = R.string.mealsSettingTitle
    @JvmField val mealsSubheader = R.string.mealsSubheader
    @JvmField val seatingSettingTitle = R.string.seatingSettingTitle
    @JvmField val seatingSubheader = R.string.seatingSubheader
}
