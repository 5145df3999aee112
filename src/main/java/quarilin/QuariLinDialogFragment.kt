/*
 * Hosts the add or edit guest form as a toolbar dialog. The Factory stores ids and callbacks in
 * fields, and the Koin view model is built from those ids when it is first used. onViewCreated
 * fills the recycler with name, details, additional-info and remove sections, then subscribes to
 * the view model's interactor streams. Those subscriptions drive the loading and error views, add
 * or remove the remove and unlink rows, insert the invited-events group, and open pickers and
 * dialogs. Each pick is written back onto the current editable guest and pushed onto interactor
 * subjects. A close is reported through closeWithResult or onDismiss, which share one close
 * callback.
 */
package quarilin

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope

import bif.form.AddEntityViewModel
import bif.form.EmailFormResult
import guestlist.viewmodel.GuestGroupViewModel
import app.guestlist.GuestListViewModel as AddListViewModel
import app.guestmenu.viewmodel.GuestMenuViewModel as AddMenuViewModel
import app.guestlist.addtable.AddTableFragment

import citysearch.CitySearchDialogFragment

import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter

import databinding.ManageGuestBinding
import flexible.items.ExpandableHeaderItem
import formitems.InputFormHeader
import inputform.InputFormItem
import app.website.error.GuestFormStore
import app.website.error.WebsiteError
import app.guestform.GuestEditHolder as AdditionalInfoItem
import app.guestform.GuestInfoFormHolder as DetailsItem
import app.guestform.ExpandableGuestGroup
import guestform.GuestNameItem
import app.guestform.InviteToEventItem
import app.guestform.RemoveOrUnlinkGuestItem
import guestlist.R
import flexible.headers.GroupHeaderItem
import app.inputform.BasicInputFormBottomSheetDialog
import app.inputform.ItemPickerBottomSheet
import expandable.adapter.ExpandableItemAdapter
import inviteto.viewmodel.InviteToViewModel as ListSelectionViewModel
import guestlist.inviteto.viewmodel.InviteToViewModel as MenuSelectionViewModel
import nameform.NameItem
import nameform.NameSectionItem
import selectionui.ItemSelectionContract
import resources.ViewTypes as SelectionType
import formselector.FormSelectorViewModel as TableSelectionViewModel
import app.toolbar.ToolbarDialogFragment
import app.guestlist.emailview.RsvpGuestEmailView
import viewmodel.RsvpGuestEmailViewModelImpl

import java.util.Locale

import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.DorleNia
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo.FormInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo.FormInfoGuestEditable
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo.FormInfoWeltaNix
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.inviteto.FormEventProperty
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.inviteto.SelectorItemTable

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * All per-instance state lives in plain fields set by Factory.create, and the view model reads
 * them lazily.
 */
internal class QuariLinDialogFragment :
    ToolbarDialogFragment(),
    QuariLinAccessibility {

    companion object Factory {
        /**
         * Assigns every field straight after construction, before any lifecycle call, so the
         * lazily created view model sees these ids. resolvedParentId falls back to guestId when no
         * real parent is given: parentGuestId 0 or null with guestId 42 gives 42, while
         * parentGuestId 7 with guestId 42 keeps 7.
         */
        fun create(
            parentGuestId: Int? = null,
            guestId: Int? = null,
            groupId: Int? = null,
            eventId: Int? = null,
            unlockQuariLin: () -> Unit,
            onClose: ((Boolean, Int?, Boolean, Boolean) -> Unit)? = null,
            openFromGroups: Boolean = false,
            hasEvents: Boolean = false,
        ): QuariLinDialogFragment = QuariLinDialogFragment().also {
            it.resolvedParentId = if (parentGuestId == null || parentGuestId == 0) guestId else parentGuestId
            it.guestId = guestId
            it.groupId = groupId
            it.eventId = eventId
            it.unlockCallback = unlockQuariLin
            it.closeCallback = onClose
            it.openFromGroups = openFromGroups
            it.hasEvents = hasEvents
        }

        /**
         * The entry point of the guest list and of the invitation dialog: [onGuestSaved] hears the
         * close after a save with whether the form was opened from the groups, [onPostDelete] the
         * close after a removal (the one close that asks for a snackbar), and [onPostSaveChanges],
         * when given, every close with the close callback's own arguments.
         */
        fun newInstance(
            parentGuestId: Int? = null,
            guestId: Int? = null,
            groupId: Int? = null,
            eventId: Int? = null,
            onDismiss: () -> Unit = {},
            onGuestSaved: ((Boolean) -> Unit)? = null,
            onPostSaveChanges: ((Boolean, Int?, Boolean, Boolean) -> Unit)? = null,
            openFromGroups: Boolean = false,
            @Suppress("UNUSED_PARAMETER") showOnboarding: Boolean = false,
            @Suppress("UNUSED_PARAMETER") isEditMode: Boolean = guestId != null,
            onPostDelete: () -> Unit = {},
        ): QuariLinDialogFragment = create(
            parentGuestId, guestId, groupId, eventId, onDismiss,
            onPostSaveChanges ?: { _, _, removed, fromGroups -> if (removed) onPostDelete() else onGuestSaved?.invoke(fromGroups); Unit },
            openFromGroups,
        )
    }

    /**
     * Keeps the app bar collapsed on open. getAppBarLayout returns null once binding has been
     * cleared in onDestroyView.
     */
    override fun shouldExpandAppBar() = false

    override fun getAppBarLayout(): AppBarLayout? = binding?.appBar

    /**
     * Hands out the fragment's lifecycleScope, so coroutines started through this property are
     * cancelled with the fragment's lifecycle.
     */
    override val lifecycleOwner: LifecycleCoroutineScope
        get() = lifecycleScope

    /**
     * Set in onCreateView and cleared in onDestroyView. Every use in this class goes through a
     * null check, so stream emissions that arrive after the view is gone skip their view work.
     */
    private var binding: ManageGuestBinding? = null
    private var unlockCallback: (() -> Unit)? = null
    /**
     * closeWithResult clears this before it dismisses, so onDismiss, which also invokes it, finds
     * null and does not report the same close a second time. The arguments are (fromSaveOrRemove,
     * guest count, showSnackbar, openFromGroups).
     */
    private var closeCallback: ((Boolean, Int?, Boolean, Boolean) -> Unit)? = null
    /**
     * Null only when both parentGuestId and guestId were null, which is the case the requestClose
     * handler treats as a new guest.
     */
    private var resolvedParentId: Int? = null
    /**
     * A non-null value switches the toolbar title to the edit string and marks the guest as
     * existing for requestClose.
     */
    private var guestId: Int? = null

    private var groupId: Int? = null
    private var eventId: Int? = null
    private var openFromGroups: Boolean = false
    /**
     * When false, table and menu picks from the full selector are also written onto the editable
     * guest. Every event item also receives this flag. newInstance never passes it, so on that
     * path it stays false.
     */
    private var hasEvents: Boolean = false

    /**
     * Koin's viewModel delegate is lazy, so these parameters are read from the fields on first
     * access. The fields must therefore be set first, which Factory.create does. The instance is a
     * RsvpGuestEmailViewModelImpl, used through the RsvpGuestEmailView type.
     */
    private val viewModel: RsvpGuestEmailView by viewModel<RsvpGuestEmailViewModelImpl> {
        parametersOf(resolvedParentId, guestId, groupId, eventId, true)
    }

    /**
     * Injected on first use. It holds the parent section items that the toggle, update and event
     * methods search and edit by position.
     */
    private val adapter: ExpandableItemAdapter by inject {
        parametersOf(true)
    }

    /**
     * Returns the guest currently being edited. When it is null, the picker callbacks skip their
     * writes through the safe calls.
     */
    private fun currentEditable(): FormInfoGuestEditable? = viewModel.interactor.data.currentEditableGuest.value

    /**
     * Returns without showing anything when binding is null, for example after onDestroyView.
     */
    private fun showSnackbar(@StringRes messageResource: Int) {
        val rootView = binding?.root ?: return
        rootView.customSnackbar(
            getString(messageResource),
            R.color.snackbar_text,
            R.color.snackbar_background,
        )?.show()
    }

    /**
     * Always hides the loading view first. No-internet and missing-info errors show the full
     * connection error view, with split buttons only for no internet. Unlink, delete and save
     * failures show a generic snackbar. Any other error only hides the loading view.
     */
    private fun handleError(throwable: Throwable) {
        binding?.loadingView?.gone()
        val isNoInternetError = throwable is ErrorResponse.NoInternet
        if (isNoInternetError || throwable is WebsiteError.InfoNotFound) {
            binding?.connectionErrorView?.show(
                showSplitButtons = isNoInternetError,
                trackingInfo = DonutWorryTrackingFormatter().formatNativeErrorMessage(
                    !isNoInternetError,
                    "QuariLinDialogFragment",
                    null,
                ),
            )
        } else if (throwable is WebsiteError.NotUnlinked ||
            throwable is WebsiteError.NotDeleted ||
            throwable is WebsiteError.NotSaved
        ) {
            showSnackbar(R.string.generic_error)
        }
    }

    /**
     * Shares a plain-text message built from the view model's email through ACTION_SEND. Without a
     * context, an empty Intent is started instead.
     */
    private fun shareText() {
        val intent = context?.let { context ->
            Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_guest_text, viewModel.email))
                type = "text/plain"
            }
        } ?: Intent()
        startActivityForResult(intent, 20000)
    }

    /**
     * Sets up the toolbar and the initial sections. The section order matters, because
     * showGuestEvents later inserts its group at index 2, which lands between details and
     * additional info.
     */
    @Suppress("LongMethod")
    private fun bindViews(binding: ManageGuestBinding) {
        with(binding) {
            // The title depends only on whether a guestId was given. The navigation action
            // dismisses the dialog, and the last lambda scrolls the list back to the top.
            setupToolbar(
                toolbar,
                getString(
                    if (guestId != null) {
                        R.string.edit_guest
                    } else {
                        R.string.add_guest
                    },
                ),
                { dismiss() },
                null,
                { recyclerView.scrollToPosition(0) },
            )
            // Save is routed to viewModel.showSaveError and hides the keyboard. Returning true
            // marks the item as handled, while other items return false and are left to other
            // handlers.
            toolbar.setSafeOnMenuItemClickListener { item ->
                if (item.itemId == R.id.action_save) {
                    viewModel.showSaveError()
                    hideKeyboard()
                    true
                } else {
                    false
                }
            }
            val items: List<ExpandableHeaderItem> = listOf(
                createNameItem(),
                createDetailsItem(),
                createAdditionalInfoItem(),
                createRemoveItem(),
            )
            // The list is set only once here. Later changes add, insert or remove single parent
            // items instead of replacing the list.
            recyclerView.adapter = adapter.apply {
                setItems(items, animate = true)
            }
            // Binds the connection error view to the view model and to this fragment's lifecycle.
            connectionErrorView.bindLifecycle(viewModel, this@QuariLinDialogFragment)
            prepareAccessibility()
        }
    }

    /**
     * Shows the remove row when enabled and hides it otherwise, and does nothing if the row is
     * already in the wanted state. The row is found by comparing hashCode with a freshly built
     * remove item, so the match depends on that item type's hashCode. When added, the row goes to
     * the end of the parent list.
     */
    private fun toggleRemoveItem(enabled: Boolean) {
        val currentItems = adapter.getParentItems()
        val index = currentItems.indexOfFirst { it.hashCode() == createRemoveItem().hashCode() }
        val exists = index >= 0
        when {
            !enabled && exists -> adapter.removeItemAt(index)
            enabled && !exists -> adapter.addParentItem(createRemoveItem())
        }
    }

    /**
     * Wires every interactor stream to the UI through interactor.manager. It must run after
     * bindViews, because several handlers look up or insert adapter items by position.
     */
    @Suppress("LongMethod")
    private fun observeViewModel(interactor: GuestFormStore) {
        with(interactor.manager) {
            subscribe(interactor.state.loading) {
                binding?.loadingView?.visibleOrGone(it)
            }
            subscribe(interactor.state.error) {
                handleError(it)
            }
            // For a new guest, where no parent or guest id was given, this closes with
            // fromSaveOrRemove true and no snackbar. Otherwise it closes with false and a
            // snackbar. newInstance's default callback reads the snackbar flag as removed, so the
            // second case calls onPostDelete.
            subscribe(interactor.state.requestClose) {
                val fromEmail = resolvedParentId == null && guestId == null
                closeWithResult(fromEmail, !fromEmail)
            }
            // Closes with every default, giving (false, count, false, openFromGroups).
            // newInstance's default callback turns this into onGuestSaved(openFromGroups).
            subscribe(interactor.state.completed) {
                closeWithResult()
            }
            subscribe(interactor.state.emailError) {
                viewModel.showEmailError(getString(R.string.invalid_email))
            }
            // Recomputes both action rows on each guest change. Unlink shows only for a related
            // guest that has an id. Remove shows for a related guest or any guest with an id,
            // unless the guest is a couple. For example, a new unrelated guest gets neither row,
            // while a saved related non-couple guest gets both. updateRemoveOption runs first, so
            // unlink is placed before a remove row that already exists.
            subscribe(interactor.data.currentEditableGuest) {
                val shouldUpdateRemoveOption = it.isRelatedGuest && it.id != null
                updateRemoveOption(shouldUpdateRemoveOption)
                val shouldToggleRemoveItem = (
                    it.isRelatedGuest ||
                        (it.isRelatedGuest.not() && it.id != null)
                    ) && it.isCouple.not()
                toggleRemoveItem(shouldToggleRemoveItem)
                // Rebinds every row after the structural edits above.
                adapter.notifyDataSetChanged()
            }
            subscribe(interactor.data.eventList) {
                // showGuestEvents calls first(), which throws on an empty list, so the events
                // group is only added when there are events. The loading and error views are
                // hidden either way.
                if (it.isNotEmpty()) showGuestEvents(it)
                binding?.loadingView?.gone()
                binding?.connectionErrorView?.gone()
            }
            subscribe(interactor.information.nameInput) {
                val items = adapter.getParentItems()
                // Finds the name section by equality with a newly built one and rebinds only that
                // row. Nothing happens if no item matches.
                val index = items.indexOfFirst { item -> item == createNameItem() }
                if (index >= 0) adapter.notifyItemChanged(index)
            }

            // These four input streams open pickers instead of editing text, and each emitted
            // value is passed in as the current selection. For example, emailInput's value is
            // treated as the current group name, and companyInput's value as the note text.
            subscribe(interactor.information.emailInput) { showGroupPicker(it) }
            subscribe(interactor.information.lastNameInput) { showAgeRangePicker(it) }
            subscribe(interactor.information.phoneInput) {
                showGenderPicker(it)
            }
            subscribe(interactor.information.companyInput) {
                showNotesDialog(it)
            }
            subscribe(interactor.inviteTo.eventProperty) {
                showPropertySelector(it)
            }
            // saveClicks share the email text, closeClicks open the country picker, and
            // deleteClicks open the city search.
            subscribe(interactor.contact.saveClicks) {
                shareText()
            }
            subscribe(interactor.contact.closeClicks) {
                showCountryPicker()
            }
            subscribe(interactor.contact.deleteClicks) {
                // Passes the stored country id, or an empty string when there is none, to the city
                // search. A picked city has its name and id written onto the editable guest, and
                // its name is emitted on contact.city.
                val idCountry = currentEditable()?.idCountry.orEmpty()

                CitySearchDialogFragment.newInstance(idCountry, { city: City ->
                    currentEditable()?.apply {
                        this.city = city.desc
                        this.idCity = city.id
                    }
                    viewModel.interactor.contact.city.onNext(city.desc)
                }).show(childFragmentManager, "javaClass")
            }
        }
    }

    /**
     * Opens a multi-line note editor preloaded with the current note, with the cursor at the end.
     * Save emits the typed text on noteInput. Delete appears only for a non-empty note and emits
     * an empty string, so clearing is a separate action from saving.
     */
    private fun showNotesDialog(note: String) {
        val ctx = context ?: return
        val editText = EditText(ctx).apply {
            minLines = 6
            gravity = Gravity.TOP
            setText(note)
            setSelection(note.length)
            setRawInputType(
                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                    InputType.TYPE_TEXT_FLAG_AUTO_CORRECT or
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE,
            )
        }
        // Adds horizontal padding on both sides of the field and no vertical padding.
        val container = FrameLayout(ctx).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            )
            setPadding(
                16.toPx(),
                0,
                16.toPx(),
                0,
            )
            addView(editText)
        }
        val dialog = ctx.buildAlertDialog(
            title = R.string.notes,
            negativeButton = AlertDialogButton(R.string.cancel),
            positiveButton = AlertDialogButton(R.string.save) { _, _ ->
                viewModel.interactor.information.noteInput.onNext(editText.text.toString())
            },
        ).setView(container)

        if (note.isNotEmpty()) {
            dialog.setNeutralButton(R.string.delete) { _, _ ->
                viewModel.interactor.information.noteInput.onNext("")
            }
        }
        // Clearing these two flags after show lets the dialog window take focus and the input
        // method, so the keyboard can reach the EditText. The soft-input mode then keeps the
        // keyboard visible.
        dialog.show().also { alert ->
            alert.window?.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
            )
            alert.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * Confirms removal of a saved guest. The positive button dismisses and calls
     * viewModel.showGuestList, while cancel only dismisses. Nothing is shown without a context.
     */
    private fun showSaveConfirmation() {
        context?.buildAlertDialog(
            message = R.string.remove_guest_confirmation,
            positiveButton = AlertDialogButton(R.string.remove_guest) { dialogInterface, _ ->
                dialogInterface.dismiss()
                viewModel.showGuestList()
            },
            negativeButton = AlertDialogButton(R.string.cancel) { dialogInterface, _ ->
                dialogInterface.dismiss()
            },
        )?.show()
    }

    /**
     * Has the same shape as the removal confirmation, but its positive button ends in
     * viewModel.finishUnlink.
     */
    private fun showUnlinkConfirmation() {
        context?.buildAlertDialog(
            message = R.string.unlink_guest_confirmation,
            positiveButton = AlertDialogButton(title = R.string.unlink_guest) { dialogInterface, _ ->
                dialogInterface.dismiss()
                viewModel.finishUnlink()
            },
            negativeButton = AlertDialogButton(title = R.string.cancel) { dialogInterface, _ -> dialogInterface.dismiss() },
        )?.show()
    }

    /**
     * Adds or removes the unlink row, which is found by hashCode like the remove row. When added,
     * it goes just before the remove row if that row sits past position 0, pushing remove down;
     * otherwise it is appended. For example, parents [name, details, info, remove] receive unlink
     * at index 3, giving [name, details, info, unlink, remove].
     */
    private fun updateRemoveOption(enabled: Boolean) {
        val currentItems = adapter.getParentItems()
        val index = currentItems.indexOfFirst { it.hashCode() == createUnlinkItem().hashCode() }
        val exists = index >= 0
        when {
            !enabled && exists -> adapter.removeItemAt(index)
            enabled && !exists -> {
                val removeItemPos = currentItems.indexOfFirst { it.hashCode() == createRemoveItem().hashCode() }
                if (removeItemPos > 0) {
                    adapter.addItemAt(removeItemPos, createUnlinkItem())
                } else {
                    adapter.addParentItem(createUnlinkItem())
                }
            }
        }
    }

    /**
     * Forwards the picked id and name unchanged to the view model's updateSelector.
     */
    private fun updateSelectorValue(selectorType: Int, name: String?) {
        viewModel.updateSelector(selectorType, name)
    }

    /**
     * Builds a new property from the picked item's id and name while keeping the original type and
     * eventId. This tells the inviteProperty stream which event and field the pick belongs to.
     */
    private fun emitSelection(info: FormEventProperty, item: InputFormItem) {
        viewModel.interactor.inviteTo.inviteProperty.onNext(
            FormEventProperty(
                id = item.id,
                name = item.name,
                type = info.type,
                eventId = info.eventId,
            ),
        )
    }

    /**
     * A simple single-choice sheet. Every caller shares one fragment tag on the child fragment
     * manager.
     */
    private fun showSelectorSheet(
        title: String,
        selectedId: Int?,
        initialItems: List<InputFormItem>,
        onSelected: (InputFormItem) -> Unit,
    ) {
        ItemPickerBottomSheet.create(
            title = title,
            selectedItemId = selectedId,
            initialItems = initialItems,
            onItemClick = onSelected,
        ).show(childFragmentManager, "manage_guest_bottom_selector")
    }

    /**
     * Lists the view model's countries, or nothing when they are null, with no preselected row. A
     * pick stores the country id as a string on the editable guest, where the city search later
     * reads it, and emits the name on contact.country.
     */
    private fun showCountryPicker() {
        val items = mutableListOf<InputFormItem>().apply {
            viewModel.countries?.forEach { item ->
                add(InputFormHeader(id = item.id.toInt(), name = item.desc))
            }
        }
        showSelectorSheet(
            title = getString(
                R.string.select_item_format,
                getString(R.string.country).lowercase(Locale.getDefault()),
            ),
            selectedId = null,
            initialItems = items,
            onSelected = { item ->
                currentEditable()?.idCountry = item.id.toString()
                viewModel.interactor.contact.country.onNext(item.name)
            },
        )
    }

    /**
     * Maps the current label back to a gender id by exact match: woman or man picks that value,
     * and anything else the default. Each row's selected flag is case-insensitive instead, so a
     * label that differs only in case gets the default id but still marks its row. The none row is
     * selected for either the none label or the generic gender label.
     */
    private fun showGenderPicker(currentGender: String) {
        val gender1Name = getString(R.string.woman)
        val gender2Name = getString(R.string.man)
        val gender3Name = getString(R.string.none)
        val gender3FallbackName = getString(R.string.gender)
        val selectedId = when (currentGender) {
            gender1Name -> FormInfoGuestEditable.Gender.WOMAN.value
            gender2Name -> FormInfoGuestEditable.Gender.MAN.value
            else -> FormInfoGuestEditable.Gender.DEFAULT.value
        }
        val initialItems = listOf(
            InputFormHeader(
                id = FormInfoGuestEditable.Gender.MAN.value,
                name = gender2Name,
                selected = gender2Name.equals(currentGender, ignoreCase = true),
            ),
            InputFormHeader(
                id = FormInfoGuestEditable.Gender.WOMAN.value,
                name = gender1Name,
                selected = gender1Name.equals(currentGender, ignoreCase = true),
            ),
            InputFormHeader(
                id = FormInfoGuestEditable.Gender.DEFAULT.value,
                name = getString(R.string.none),
                selected = gender3Name.equals(currentGender, ignoreCase = true) ||
                    gender3FallbackName.equals(currentGender, ignoreCase = true),
            ),
        )
        showSelectorSheet(
            title = getString(
                R.string.select_item_format,
                getString(R.string.gender).lowercase(Locale.getDefault()),
            ),
            selectedId = selectedId,
            initialItems = initialItems,
            onSelected = {
                currentEditable()?.gender = it.id
                if (it.id == 0) {
                    // Id 0 emits the generic gender label instead of the row's none text. That
                    // same label marks the none row as selected when the sheet reopens.
                    viewModel.interactor.information.genderRange.onNext(gender3FallbackName)
                } else {
                    viewModel.interactor.information.genderRange.onNext(it.name)
                }
            },
        )
    }

    /**
     * Uses local ids 1 to 3 for adult, child and baby. A label matching none of them leaves
     * selectedId null, although the case-insensitive flags may still mark a row. The pick's id
     * goes onto the editable guest, and its name onto information.ageRange.
     */
    private fun showAgeRangePicker(currentAgeRange: String) {
        val rangeOption1 = getString(R.string.age_range_adult)
        val rangeOption2 = getString(R.string.age_range_child)
        val rangeOption3 = getString(R.string.age_range_baby)
        val selectedId = when (currentAgeRange) {
            rangeOption1 -> 1
            rangeOption2 -> 2
            rangeOption3 -> 3
            else -> null
        }
        val initialItems = listOf(
            InputFormHeader(
                id = 1,
                name = rangeOption1,
                selected = rangeOption1.equals(currentAgeRange, ignoreCase = true),
            ),
            InputFormHeader(
                id = 2,
                name = rangeOption2,
                selected = rangeOption2.equals(currentAgeRange, ignoreCase = true),
            ),
            InputFormHeader(
                id = 3,
                name = rangeOption3,
                selected = rangeOption3.equals(currentAgeRange, ignoreCase = true),
            ),
        )
        showSelectorSheet(
            title = getString(
                R.string.select_item_format,
                getString(R.string.age_range).lowercase(Locale.getDefault()),
            ),
            selectedId = selectedId,
            initialItems = initialItems,
            onSelected = {
                currentEditable()?.ageRange = it.id
                viewModel.interactor.information.ageRange.onNext(it.name)
            },
        )
    }

    /**
     * Returns without a sheet when the view model has no response or group list. A group view
     * model is built from three Koin use cases so groups can be created inside the sheet. A
     * trailing none row with id -1 is selected when the current name is the none label or the
     * generic group label.
     */
    private fun showGroupPicker(currentName: String?) {
        val groups = viewModel.response?.groupList ?: return
        val groupViewModel = GuestGroupViewModel(
            addGroupUseCase = get(),
            editGroupUseCase = get(),
            deleteGroupUseCase = get(),
        )
        // Asks findGroupSize for the current name; a null name gives a null selection.
        val selectedId: Int? = currentName?.let { viewModel.findGroupSize(it) }
        val allItems = mutableListOf<InputFormItem>().apply {
            addAll(
                groups.map {
                    InputFormHeader(
                        id = it.id,
                        name = it.name,
                        selected = it.name.equals(currentName, ignoreCase = true),
                    )
                },
            )
        }
        val lastItem = InputFormHeader(
            type = SelectionType.ITEM,
            id = -1,
            name = getString(R.string.none),
            selected = currentName == getString(R.string.none) || currentName == getString(R.string.group),
        )
        // A newly created group and a picked row both go through updateSelectorValue with their id
        // and name.
        showFullSelector(
            addEntityViewModel = groupViewModel,
            entityName = getString(
                R.string.select_item_format,
                getString(R.string.group).lowercase(Locale.getDefault()),
            ),
            createEntityName = getString(R.string.group),
            selectedItemId = selectedId,
            initialItems = allItems,
            lastItem = lastItem,
            onAddEntitySuccess = {
                updateSelectorValue(it.id, it.name)
                // Keeps the cached group list in sync with the newly created group
                groups.add(FormInfo.Group(it.id, it.name))
            },
            onItemClick = { updateSelectorValue(it.id, it.name) },
        )
    }

    /**
     * Opens the picker for one event property of the invitation. TABLE gets a custom add action,
     * and MENU and LIST get an add-success handler. ATTENDANCE gets a fixed three-status sheet.
     * Any other type gets a full selector with an empty entity name, no view models and no none
     * row.
     */
    @Suppress("LongMethod")
    private fun showPropertySelector(property: FormEventProperty) {
        val onAddEntityClick: ((DialogFragment?) -> Unit)? = when (property.type) {
            // Adding a table opens AddTableFragment for the property's event. A created table
            // dismisses the hosting selector dialog when one is passed and is emitted as the
            // selection together with its size. A removal shows the generic error snackbar.
            FormEventProperty.Type.TABLE -> ({ dialog: DialogFragment? ->
                val addTableFragment = AddTableFragment.newInstance(property.eventId)
                addTableFragment.onTableSelected = { newTable: DorleNia ->
                    dialog?.dismiss()
                    emitSelection(
                        property,
                        SelectorItemTable(
                            id = newTable.id,
                            name = newTable.name,
                            size = newTable.size,
                        ),
                    )
                }
                addTableFragment.onRemoved = { showSnackbar(R.string.generic_error) }
                addTableFragment.show(
                    childFragmentManager.beginTransaction(),
                    AddTableFragment::class.java.simpleName,
                )
            })
            else -> null
        }
        // For MENU and LIST, a created entity's id and name are emitted straight away as the
        // selection.
        val onAddEntitySuccess: ((EmailFormResult.Success) -> Unit)? = when (property.type) {
            FormEventProperty.Type.MENU, FormEventProperty.Type.LIST -> ({ newEntity: EmailFormResult.Success ->
                emitSelection(property, InputFormHeader(id = newEntity.id, name = newEntity.name))
            })
            else -> null
        }
        when (property.type) {
            // Row ids are the Guest.Status values, so the row whose value equals property.id
            // starts selected. A pick is emitted and also stored as the editable guest's status.
            FormEventProperty.Type.ATTENDANCE -> {
                val attending = Guest.Status.ATTENDING
                val pending = Guest.Status.PENDING
                val declined = Guest.Status.DECLINED
                showSelectorSheet(
                    title = getString(R.string.select_item_format, getString(R.string.attendance)),
                    selectedId = property.id,
                    initialItems = listOf(
                        InputFormHeader(
                            id = attending.value,
                            name = getString(R.string.attending),
                            selected = property.id == attending.value,
                        ),
                        InputFormHeader(
                            id = pending.value,
                            name = getString(R.string.pending),
                            selected = property.id == pending.value,
                        ),
                        InputFormHeader(
                            id = declined.value,
                            name = getString(R.string.declined),
                            selected = property.id == declined.value,
                        ),
                    ),
                    onSelected = { item ->
                        emitSelection(property, item)
                        currentEditable()?.status = item.id
                    },
                )
            }
            else -> {
                // Unknown types get an empty name. The name is lowercased with the default locale
                // before it goes into the title.
                val entityName = when (property.type) {
                    FormEventProperty.Type.TABLE -> getString(R.string.table)
                    FormEventProperty.Type.MENU -> getString(R.string.menu)
                    FormEventProperty.Type.LIST -> getString(R.string.list)
                    else -> ""
                }.lowercase(Locale.getDefault())
                // Each listed type gets its own selection view model. Only MENU and LIST get an
                // AddEntityViewModel; TABLE creates entities through onAddEntityClick instead.
                val selectionViewModel: ItemSelectionContract? = when (property.type) {
                    FormEventProperty.Type.TABLE -> TableSelectionViewModel()
                    FormEventProperty.Type.MENU -> MenuSelectionViewModel()
                    FormEventProperty.Type.LIST -> ListSelectionViewModel()
                    else -> null
                }
                val addEntityViewModel: AddEntityViewModel? = when (property.type) {
                    FormEventProperty.Type.MENU -> AddMenuViewModel(property.eventId, get(), get(), get())
                    FormEventProperty.Type.LIST -> AddListViewModel(property.eventId, get(), get(), get())
                    else -> null
                }
                // TABLE, MENU and LIST end with a none row of id -1, which is selected when the
                // property currently holds -1.
                val lastItem = when (property.type) {
                    FormEventProperty.Type.TABLE,
                    FormEventProperty.Type.MENU,
                    FormEventProperty.Type.LIST,
                    -> InputFormHeader(
                        type = SelectionType.ITEM,
                        id = -1,
                        name = getString(R.string.none),
                        selected = property.id == -1,
                    )
                    else -> null
                }
                showFullSelector(
                    selectionViewModel = selectionViewModel,
                    addEntityViewModel = addEntityViewModel,
                    entityName = getString(R.string.select_item_format, entityName),
                    createEntityName = entityName,
                    eventId = property.eventId,
                    selectedItemId = property.id,
                    lastItem = lastItem,
                    onAddEntityClick = onAddEntityClick,
                    onAddEntitySuccess = onAddEntitySuccess,
                    onItemClick = { item ->
                        emitSelection(property, item)
                        if (!hasEvents) {
                            // With no events, table and menu ids are also kept on the editable
                            // guest as strings. LIST and other types only emit the selection.
                            when (property.type) {
                                FormEventProperty.Type.MENU -> currentEditable()?.menuId = item.id.toString()
                                FormEventProperty.Type.TABLE -> currentEditable()?.tableId = item.id.toString()
                                else -> {}
                            }
                        }
                    },
                )
            }
        }
    }

    /**
     * Turns the events into one expandable group, with items ordered by id and the first and last
     * items flagged. The title uses the plural string when the first event of the incoming,
     * unsorted list has a non-empty title, and the singular string otherwise.
     */
    private fun showGuestEvents(events: List<FormInfoWeltaNix>) {
        val guestEvents = events.sortedWith(compareBy { it.id }).map {
            InviteToEventItem(
                rxData = viewModel.interactor.data,
                rxInviteTo = viewModel.interactor.inviteTo,
                isEditMode = viewModel.isEditable,
                event = it,
                hasEvents = hasEvents,
            )
        }.apply {
            firstOrNull()?.isFirstItem = true
            lastOrNull()?.isLastItem = true
        }

        val title = if (events.first().title.isNotEmpty()) getString(R.string.invite_to_events) else null

        // Index 2 places the group right after the name and details sections that bindViews put
        // first.
        adapter.addItemAt(
            2,
            ExpandableGuestGroup(
                GroupHeaderItem(title ?: getString(R.string.invite_to_event)),
                guestEvents,
            ),
        )
    }

    /**
     * A guest without an id goes straight to showGuestList, while a saved guest is asked for
     * confirmation first.
     */
    private fun attemptRemoveGuest() {
        val editable = currentEditable()
        if (editable?.id == null) {
            viewModel.showGuestList()
        } else {
            showSaveConfirmation()
        }
    }

    /**
     * Stops the loading indicator, takes and clears the callback, dismisses, then reports. Because
     * the callback is cleared first, the onDismiss that dismiss leads to sees null and skips its
     * own report.
     */
    private fun closeWithResult(fromSaveOrRemove: Boolean = false, showSnackbar: Boolean = false) {
        viewModel.setLoadingVisible(false)
        val callback = closeCallback
        closeCallback = null
        dismiss()
        callback?.invoke(fromSaveOrRemove, viewModel.guestCount, showSnackbar, openFromGroups)
    }

    /**
     * Starts collapsed and holds the contact editor with the city and state selector turned on.
     */
    private fun createAdditionalInfoItem(): ExpandableHeaderItem = ExpandableGuestGroup(
        GroupHeaderItem(getString(R.string.additional_info)),
        listOf(
            AdditionalInfoItem(
                presenter = viewModel.interactor.contact,
                showCityStateSelector = true,
            ),
        ),
    ).apply {
        setExpanded(false)
    }

    private fun createDetailsItem(): ExpandableHeaderItem = ExpandableGuestGroup(
        GroupHeaderItem(getString(R.string.guest_details)),
        listOf(DetailsItem(viewModel.interactor.information)),
    )

    /**
     * Builds a single editable guest-name row. The same information interactor fills both
     * interactor slots of the section.
     */
    private fun createNameItem(): ExpandableHeaderItem {
        val nameItems = listOf(
            NameItem(
                label = getString(R.string.guest_name),
                isTextEditable = true,
            ),
        ).toMutableList()
        val names = NameSectionItem(
            nameItems = nameItems,
            interactor = viewModel.interactor.information,
            informationInteractor = viewModel.interactor.information,
        )
        return GuestNameItem(names)
    }

    /**
     * Remove and unlink rows are rebuilt on every call, and the lookups compare them by hashCode,
     * not by identity.
     */
    private fun createRemoveItem(): ExpandableHeaderItem =
        RemoveOrUnlinkGuestItem(getString(R.string.remove_guest), ::attemptRemoveGuest)

    private fun createUnlinkItem(): ExpandableHeaderItem =
        RemoveOrUnlinkGuestItem(getString(R.string.unlink_guest), ::showUnlinkConfirmation)

    /**
     * Keeps the binding in the field. attachToParent is false, so the view is returned for the
     * fragment to attach.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ManageGuestBinding.inflate(inflater, container, false)
        .also { binding = it }
        .root

    /**
     * Drops the binding before the superclass call, so later stream emissions find null and skip
     * their view work.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Runs on any dismissal. The unlock callback always fires. The close callback fires only when
     * the email is valid and closeWithResult has not already taken it, reporting (false, count,
     * false, openFromGroups), which newInstance's default maps to onGuestSaved.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        hideKeyboard()
        unlockCallback?.invoke()
        if (viewModel.isEmailValid) {
            closeCallback?.invoke(false, viewModel.guestCount, false, openFromGroups)
        }
    }

    /**
     * Order matters here. The sections enter the adapter before the subscriptions that search and
     * insert by position, and showContent runs last, once every stream is observed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { bindViews(it) }
        observeViewModel(viewModel.interactor)
        viewModel.showContent()
    }

    /**
     * Returns without action when the view is gone.
     */
    private fun hideKeyboard() {
        context?.hideKeyboard(binding?.root ?: return)
    }

    /**
     * Forwards every option to BasicInputFormBottomSheetDialog under one shared tag. entityName
     * becomes the title and createEntityName the entity type.
     */
    private fun showFullSelector(
        selectionViewModel: ItemSelectionContract? = null,
        addEntityViewModel: AddEntityViewModel? = null,
        entityName: String,
        createEntityName: String,
        eventId: Int? = null,
        selectedItemId: Int? = null,
        initialItems: List<InputFormItem>? = null,
        lastItem: InputFormHeader? = null,
        onAddEntityClick: ((DialogFragment?) -> Unit)? = null,
        onAddEntitySuccess: ((EmailFormResult.Success) -> Unit)? = null,
        onItemClick: ((InputFormItem) -> Unit)? = null,
    ) {
        BasicInputFormBottomSheetDialog.create(
            viewModel = selectionViewModel,
            addEntityViewModel = addEntityViewModel,
            title = entityName,
            entityType = createEntityName,
            eventId = eventId,
            selectedItemId = selectedItemId,
            initialItems = initialItems,
            lastItem = lastItem,
            onAddEntityClick = onAddEntityClick,
            onAddEntitySuccess = onAddEntitySuccess,
            onItemClick = onItemClick,
        ).show(childFragmentManager, "manage_guest_full_selector")
    }
}
