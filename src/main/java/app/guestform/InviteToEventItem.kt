/*
 * A list section item that shows one event on a guest form: a title switch and rows for
 * attendance, menu, table and list. On bind, bindEvent works out the event's state from the edited
 * guest and bindContent draws it. Two subscriptions set up in init redraw the item while it is
 * bound. One follows property changes for this event. The other follows the edited guest. Taps on
 * a row publish a FormEventProperty on eventProperty, and toggling the switch publishes an (event,
 * checked) pair on eventPairs. The stored binding and the isChecked flag are the state shared by
 * the subscriptions, the bind path and the switch listener.
 */
package app.guestform

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.binding.InviteToEventBinding
import app.website.error.GuestFormStore
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.enableForAccessibility
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.textColor
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import flexible.items.SectionItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo.FormInfoGuestEditable
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo.FormInfoWeltaNix
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.inviteto.FormEventProperty
import net.wellavik.planner.ui.views.keyvaluehorizontal.KeyValueHorizontalView
import res.R

/**
 * hasEvents selects between two modes. When true, the guest's own eventList decides whether this
 * event is checked and what it holds. When false, the item's event is shown and the guest's
 * top-level status, table and menu fields are written onto it.
 */
class InviteToEventItem(
    val rxData: GuestFormStore.GuestDataState?,
    val rxInviteTo: GuestFormStore.InviteToState?,
    val isEditMode: Boolean,
    val event: FormInfoWeltaNix,
    var isFirstItem: Boolean = false,
    var isLastItem: Boolean = false,
    var hasEvents: Boolean = true,
) : SectionItem() {

    /**
     * Holds null until bindView runs and again after finalize. Every redraw from a subscription or
     * the switch listener goes through this field, so nothing is drawn while it is null.
     */
    private var binding: InviteToEventBinding? = null
    /**
     * Becomes true when an event was resolved for the guest, and the switch listener can overwrite
     * it. It controls the properties block, the separator and the bottom padding.
     */
    private var isChecked: Boolean = false

    init {
        // The guest subscription is nested inside this block, so when rxInviteTo is null neither
        // stream is followed.
        rxInviteTo?.run {
            // Property changes for this event update the row and the edited guest
            manager.subscribe(inviteProperty) {
                // Set only when the guest's eventList has an entry for this event. Otherwise the
                // no-events fallback below gets its turn.
                var handled = false
                // Every item on the stream gets every property change, so each one ignores changes
                // that carry another event's id.
                if (it.eventId == event.id) {
                    // The visible row is redrawn from the property's own value first, even when no
                    // guest is being edited.
                    applyPropertyToRow(it)
                    val editable = rxData?.currentEditableGuest?.value
                    editable?.let { guest ->
                        val target = guest.eventList?.firstOrNull { item -> item.id == it.eventId }
                        if (target != null) {
                            when (it.type) {
                                FormEventProperty.Type.ATTENDANCE -> {
                                    // The property id is stored as the raw status, e.g. an id
                                    // equal to Guest.Status.DECLINED.value marks the entry
                                    // declined.
                                    target.status = it.id
                                }

                                FormEventProperty.Type.TABLE -> {
                                    target.selectedTable =
                                        FormInfoGuestEditable.Selected(it.id, it.value)
                                }

                                FormEventProperty.Type.MENU -> {
                                    target.selectedMenu =
                                        FormInfoGuestEditable.Selected(it.id, it.value)
                                }

                                FormEventProperty.Type.LIST -> {
                                    target.selectedList =
                                        FormInfoGuestEditable.Selected(it.id, it.value)
                                }

                                else -> {
//                                    no-op
                                }
                            }
                            handled = true
                        }
                    }

                    // The fallback applies only in no-events mode. Table and menu choices then go
                    // onto the guest itself, with the id turned to text (e.g. 7 becomes "7").
                    // Attendance and list changes are dropped here.
                    if (!handled && !hasEvents) {
                        val guest = rxData?.currentEditableGuest?.value
                        guest?.let { editable ->
                            when (it.type) {
                                FormEventProperty.Type.TABLE -> {
                                    editable.tableId = it.id?.toString()
                                    editable.tableName = it.value
                                }
                                FormEventProperty.Type.MENU -> {
                                    editable.menuId = it.id?.toString()
                                    editable.menuName = it.value
                                }
                                else -> {
//                                    no-op
                                }
                            }
                        }
                    }
                }
            }

            rxData?.run {
                // Each new guest value resolves the event again and redraws, but only while a
                // binding is held.
                manager.subscribe(currentEditableGuest) { guest ->
                    val currentEvent = if (hasEvents || !guest.eventList.isNullOrEmpty()) {
                        findSelectedEvent(guest)
                    } else {
                        copyEvent(event)
                    }
                    isChecked = currentEvent != null
                    binding?.let {
                        // When the guest has no entry for this event, the item's own event is
                        // drawn instead.
                        bindContent(it, currentEvent ?: event, guest.isCouple == true)
                    }
                }
            }
        }
    }

    override fun getLayoutRes() = R.layout.invite_to_event

    /**
     * The binding is dropped so that later emissions no longer reach the old views.
     */
    override fun finalize() {
        binding = null
    }

    /**
     * The binding is stored only after bindEvent has drawn, so the first draw does not depend on
     * the field.
     */
    override fun bindView(view: View?, position: Int) {
        view ?: return
        val viewBinding = InviteToEventBinding.bind(view)
        bindEvent(viewBinding)
        binding = viewBinding
    }

    private fun bindPropertyRow(
        view: KeyValueHorizontalView,
        value: String?,
        id: Int?,
        type: FormEventProperty.Type
    ) {
        view.run {
            // The arrow shows only for a null or empty value. bindContent always passes a label,
            // so only applyPropertyToRow with an empty property value shows it.
            hasArrow = value.isNullOrEmpty()
            this.value = value
            findViewById<TextView>(R.id.tv_value)?.let {
                // Key, value and arrow all publish the same change, so any part of the row starts
                // the same selection.
                it.setSafeOnClickListener { emitPropertyChange(id, type) }
                setAccessibilityText(it, R.string.a11y_value_action)
                if (!value.isNullOrEmpty()) {
                    // The value text can be reached by accessibility only when there is text to
                    // read.
                    it.enableForAccessibility()
                } else {
                    it.disableForAccessibility()
                }
                styleValueText(it, type, id)
            }
            findViewById<TextView?>(R.id.tv_key)?.let {
                it.setSafeOnClickListener { emitPropertyChange(id, type) }
                setAccessibilityText(it, R.string.a11y_value_action)
            }
            findViewById<ImageView>(R.id.iv_arrow)?.let {
                it.setSafeOnClickListener { emitPropertyChange(id, type) }
                it.contentDescription = it.resources.getString(R.string.arrow_content_description)
                setAccessibilityText(it, R.string.a11y_arrow_action)
            }
        }
    }


    /**
     * Attendance values are bold and coloured by status id: attending or declined get their own
     * colour, and any other id, including null, gets the pending colour. Other types get normal
     * weight and one shared colour. Sizes are read in pixels from dimension resources.
     */
    private fun styleValueText(view: TextView, type: FormEventProperty.Type, id: Int?) {
        when (type) {
            FormEventProperty.Type.ATTENDANCE -> {
                view.run {
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimension(R.dimen.attendance_text_size)
                    )
                    setTypeface(typeface, Typeface.BOLD)
                    when (id) {
                        Guest.Status.ATTENDING.value -> textColor(R.color.status_attending)
                        Guest.Status.DECLINED.value -> textColor(R.color.status_declined)
                        else -> textColor(R.color.status_pending)
                    }
                }
            }

            else -> {
                view.run {
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimension(R.dimen.property_text_size)
                    )
                    setTypeface(typeface, Typeface.NORMAL)
                    textColor(R.color.property_text)
                }
            }
        }
    }

    private fun bindEvent(binding: InviteToEventBinding) {
        val guest = rxData?.currentEditableGuest?.value
        // In no-events mode currentEvent is the item's event object itself, never a copy, so it is
        // never null and the item is always checked.
        val currentEvent = if (hasEvents) {
            guest?.let { findSelectedEvent(it) }
        } else {
            event
        }
        isChecked = currentEvent != null
        // The reset runs only when no event was found, which happens only with hasEvents. It
        // clears the item's own event in place, so later draws from it show pending and not
        // selected.
        val eventItem = currentEvent ?: event.apply {
            status = null
            selectedTable = null
            selectedMenu = null
            selectedList = null
        }
        if (!hasEvents) {
            currentEvent?.apply {
                guest?.let {
                    // The guest's status, table and menu are written straight onto the item's
                    // event, so they stay there for later binds.
                    applyEditableToEvent(it, this)
                }

                bindContent(binding, this, guest?.isCouple == true)
            }
        } else {
            bindContent(binding, eventItem, guest?.isCouple == true)
        }
    }

    private fun setBottomPadding(view: View, isChecked: Boolean) {
        val padding = if (isChecked) {
            // For example, a dimension of 12.7 px becomes 12 through toInt truncation.
            view.resources.getDimension(R.dimen.item_bottom_padding).toInt()
        } else {
            0
        }
        view.setPadding(0, 0, 0, padding)
    }

    private fun setVerticalPadding(view: View) {
        val padding = view.resources.getDimension(R.dimen.title_vertical_padding).toInt()
        // The same padding goes on top and bottom, and the side padding is set to 0.
        view.setPadding(0, padding, 0, padding)
    }

    private fun bindContent(
        binding: InviteToEventBinding,
        weltaNix: FormInfoWeltaNix,
        isCouple: Boolean
    ) {
        binding.run {
            fsvInviteToEventTitle.run {
                visibleOrGone(weltaNix.title.isNotEmpty())
                text = weltaNix.title
            }
            // A first pass only. In edit mode it is set again from the switch state further down.
            llInviteToEventProperties.visibleOrGone(isEditMode && isChecked)
            val context = root.context
            kvInviteToEventAttendance.run {
                val id = weltaNix.status?.value
                // A null or pending status shows the pending label, while id stays null when the
                // status is null.
                val value = when (weltaNix.status) {
                    Guest.Status.ATTENDING -> context.getString(R.string.guest_status_attending)
                    Guest.Status.DECLINED -> context.getString(R.string.guest_status_declined)
                    else -> context.getString(R.string.guest_status_pending)
                }
                bindPropertyRow(this, value, id, FormEventProperty.Type.ATTENDANCE)
            }

            llInviteToEventMenu.visibleOrGone(weltaNix.hasMenus)

            kvInviteToEventMenu.run {
                val id = weltaNix.selectedMenu?.id
                // A null or empty title falls back to the not-selected label, so the value passed
                // on is never empty.
                val value = weltaNix.selectedMenu?.title?.takeIf { it.isNotEmpty() }
                    ?: context.resources.getString(R.string.property_not_selected)
                bindPropertyRow(this, value, id, FormEventProperty.Type.MENU)
            }

            llInviteToEventTable.visibleOrGone(weltaNix.hasTables)

            kvInviteToEventTable.run {
                val id = weltaNix.selectedTable?.id
                val value = weltaNix.selectedTable?.name?.takeIf { it.isNotEmpty() }
                    ?: context.resources.getString(R.string.property_not_selected)
                bindPropertyRow(this, value, id, FormEventProperty.Type.TABLE)
            }

            llInviteToEventList.visibleOrGone(weltaNix.hasLists)

            kvInviteToEventList.run {
                val id = weltaNix.selectedList?.id
                val value = weltaNix.selectedList?.title?.takeIf { it.isNotEmpty() }
                    ?: context.resources.getString(R.string.property_not_selected)
                bindPropertyRow(this, value, id, FormEventProperty.Type.LIST)
            }

            fsvInviteToEventTitle.run {
                // A couple's switch cannot be toggled, so its checked state comes only from the
                // guest data.
                isSwitcheable = !isCouple
                isChecked = this@InviteToEventItem.isChecked

                // The listener is attached after the switch state is set from the item. On a
                // toggle it updates the item and event flags and publishes the pair. It then
                // redraws with the guest's matching event when there is one, otherwise with this
                // event.
                onCheckChanged = { check ->
                    this@InviteToEventItem.isChecked = check
                    weltaNix.apply {
                        isChecked = check
                        rxInviteTo?.eventPairs?.onNext(Pair(weltaNix, check))
                    }
                    val guest = rxData?.currentEditableGuest?.value
                    val currentEvent = guest?.let { findSelectedEvent(it) }
                    this@InviteToEventItem.binding?.let {
                        bindContent(
                            it,
                            currentEvent ?: weltaNix,
                            guest?.isCouple == true
                        )
                    }
                }
            }

            // The guest's matching entry takes the item's flag, so the edited guest records
            // whether this event is selected.
            rxData?.currentEditableGuest?.value?.eventList?.firstOrNull { eventInfo -> eventInfo.id == weltaNix.id }
                ?.apply {
                    checked = this@InviteToEventItem.isChecked
                }

            updateSeparator(vInviteToEventSeparator)
            // The switch and the guest's matching event have already taken the previous value.
            // The event's own flag is then brought in step with the item, whose state the padding
            // below uses.
            weltaNix.isChecked = this@InviteToEventItem.isChecked
            // In edit mode the properties block and separator follow the switch. In view mode with
            // no events, the properties are forced visible even though the first pass hid them.
            if (isEditMode) {
                llInviteToEventProperties.visibleOrGone(fsvInviteToEventTitle.isChecked)
                vInviteToEventSeparator.visibleOrInvisible(!isLastItem && !fsvInviteToEventTitle.isChecked)
            } else {
                if (!hasEvents) {
                    llInviteToEventProperties.visible()
                }
            }
            setVerticalPadding(fsvInviteToEventTitle)
            // Bottom padding is added only for a checked item in edit mode.
            setBottomPadding(root, isEditMode && this@InviteToEventItem.isChecked)
        }
    }

    /**
     * Copies the event and rebuilds its status and selection objects, so the copy does not hold
     * the ones on the item's event. Null titles become "", and the table's extra fields are set to
     * 0 and "".
     */
    private fun copyEvent(weltaNix: FormInfoWeltaNix): FormInfoWeltaNix {
        return weltaNix.copy().apply {
            status = status?.let { Guest.Status.fromValue(it.value) }
            selectedList = selectedList?.let { list ->
                FormInfoWeltaNix.SelectedList(list.id, list.title ?: "")
            }
            selectedMenu = selectedMenu?.let { menu ->
                FormInfoWeltaNix.SelectedMenu(menu.id, menu.title ?: "")
            }
            selectedTable = selectedTable?.let { table ->
                FormInfoWeltaNix.SelectedTable(table.id, table.name ?: "", 0, "")
            }

        }
    }

    private fun applyEditableToEvent(
        editableGuest: FormInfoGuestEditable,
        weltaNix: FormInfoWeltaNix
    ) {
        weltaNix.apply {
            // An int status of 1 or 2 maps to attending or declined. Any other value, null
            // included, maps to pending.
            status = when (editableGuest.status) {
                1 -> Guest.Status.ATTENDING
                2 -> Guest.Status.DECLINED
                else -> Guest.Status.PENDING
            }
            selectedTable =
                if (editableGuest.tableId != null && editableGuest.tableName != null) {
                    FormInfoWeltaNix.SelectedTable(
                        editableGuest.tableId!!.toInt(),
                        editableGuest.tableName!!,
                        0,
                        ""
                    )
                } else {
                    null
                }

            selectedMenu =
                if (editableGuest.menuId != null && editableGuest.menuName != null) {
                    FormInfoWeltaNix.SelectedMenu(
                        editableGuest.menuId!!.toInt(),
                        editableGuest.menuName!!
                    )
                } else {
                    null
                }
        }
    }

    // Copies the item's event with the values the edited guest holds for it;
    // selections the guest lacks keep the item's own values
    private fun findSelectedEvent(editableGuest: FormInfoGuestEditable): FormInfoWeltaNix? {
        // Returns null when the guest has no eventList or no entry with this event's id. That null
        // is what makes the item unchecked.
        val selectedEvent = editableGuest.eventList?.firstOrNull { it.id == event.id } ?: return null
        val copy = event.copy()
        copy.status = selectedEvent.status?.let { Guest.Status.fromValue(it) }
        // A selection whose id is null counts as missing, so the copy keeps the value it took from
        // the item's event.
        selectedEvent.selectedList?.let { list ->
            list.id?.let { id ->
                copy.selectedList = FormInfoWeltaNix.SelectedList(id, list.title ?: "")
            }
        }
        selectedEvent.selectedMenu?.let { menu ->
            menu.id?.let { id ->
                copy.selectedMenu = FormInfoWeltaNix.SelectedMenu(id, menu.title ?: "")
            }
        }
        selectedEvent.selectedTable?.let { table ->
            table.id?.let { id ->
                copy.selectedTable = FormInfoWeltaNix.SelectedTable(id, table.title ?: "", 0, "")
            }
        }
        return copy
    }

    private fun updateSeparator(view: View) {
        if (isEditMode) {
            // The last item never shows a separator. In edit mode a checked item hides it too, and
            // invisible still keeps its space.
            view.visibleOrInvisible(!isLastItem && !isChecked)
        } else {
            view.visibleOrInvisible(!isLastItem)
        }
    }

    private fun emitPropertyChange(id: Int?, type: FormEventProperty.Type) {
        // A null or 0 id is sent as -1, while a nonzero id such as 5 is sent unchanged. Only id,
        // type and this event's id are published, never the value.
        val realId = id?.takeIf { it != 0 } ?: -1
        rxInviteTo?.eventProperty?.onNext(FormEventProperty(realId, type = type, eventId = event.id))
    }

    private fun setAccessibilityText(view: View, textResId: Int) {
        val text = view.resources.getString(textResId)
        view.changeAccessibilityInfo(text)
    }

    private fun applyPropertyToRow(property: FormEventProperty) {
        val target = when (property.type) {
            FormEventProperty.Type.ATTENDANCE -> binding?.kvInviteToEventAttendance
            FormEventProperty.Type.MENU -> binding?.kvInviteToEventMenu
            FormEventProperty.Type.TABLE -> binding?.kvInviteToEventTable
            FormEventProperty.Type.LIST -> binding?.kvInviteToEventList
        }
        // Without a binding nothing is redrawn. The property's value goes to the row as given, so
        // a null value shows the arrow.
        target?.let { bindPropertyRow(it, property.value, property.id, property.type) }
    }
}
