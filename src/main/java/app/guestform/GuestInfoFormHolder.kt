/*
 * Binds a guest-information form section to a shared GuestFormStore.InformationState. bindView
 * wires the listeners and subscribes to the state's streams. Incoming values go through private
 * properties whose setters write each value into the matching view through the binding. User edits
 * go the other way: text watchers write into the current editable guest and push name text to
 * nameInput, and suggestion picks copy id, name, last name and email into that guest. The name
 * field is also an autocomplete backed by an ArrayAdapter, which the suggestion and clear streams
 * refill or empty.
 */
package app.guestform

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.accessibility.extensions.isAccessibilityEnabled
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import com.bravatec.android.lib.base.classes.ErrorResponse

import app.website.error.GuestFormStore
import app.website.error.WebsiteError

import app.ui.binding.GuestInfoBinding

import flexible.items.SectionItem

import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo.FormInfoGuestEditable
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo.FormInfoGuestSuggestion
import net.wellavik.planner.ui.views.formlabel.FormLabelView

import guestlist.R

/**
 * When information is null, the form gets no data from state, and edits, selections and clicks are not
 * written anywhere.
 */
class GuestInfoFormHolder(
    private val information: GuestFormStore.InformationState?,
    private var hasNameError: Boolean = false,
): SectionItem() {

    /**
     * Assigned at the end of bindView(view). Every property setter reaches its view through this,
     * so while it is null a setter only stores its value.
     */
    private var binding: GuestInfoBinding? = null
    /**
     * Replaced on each bind. The name field's dropdown shows its items, and onSuggestionSelected
     * looks up the tapped position in it.
     */
    private var suggestionAdapter: ArrayAdapter<FormInfoGuestSuggestion>? = null

    override fun getLayoutRes(): Int = R.layout.guest_info

    /**
     * setText on the name field fires that field's TextWatcher, so setting this from code also
     * writes the model name, may push to nameInput and may empty the suggestions.
     */
    private var name = null as String?
        set(value) {
            field = value
            binding?.sivViewHolderGuestInformationName?.setText(value)
        }
    /**
     * A non-empty message sets hasNameError to true and shows the error text. Null or empty clears
     * the flag and makes the text invisible, so it keeps its space in the layout. The flag changes
     * only while binding is set.
     */
    private var errorMessage = null as String?
        set(value) {
            field = value
            binding?.errorText?.apply {
                text = value
                hasNameError = !field.isNullOrEmpty()
                visibleOrInvisible(visible = hasNameError)
            }
        }
    /**
     * setText fires the last-name TextWatcher, so setting this also writes the value back into the
     * current editable guest.
     */
    private var lastName = null as String?
        set(value) {
            field = value
            binding?.sivViewHolderGuestInformationLastName?.setText(value)
        }
    /**
     * Null removes the switch from the layout (gone). Any non-null value shows it and sets
     * isChecked to that value.
     */
    private var hotelNeed = null as Boolean?
        set(value) {
            field = value
            binding?.hotelNeed?.apply {
                visibleOrGone(value != null)
                field?.also { isChecked = it }
            }
        }
    private var notes = null as String?
        set(value) {
            field = value
            field?.length
            binding?.tvViewHolderGuestInformationNote?.apply {
                val editable = information?.data?.currentEditableGuest?.value
                val id = editable?.id

                gone()
            }
        }
    /**
     * The content description reads a non-empty label as the value, then the select prompt, then
     * the mandatory-field phrase. A null or empty label reads as the prompt followed by the field
     * hint.
     */
    private var groupLabel = null as String?
        set(value) {
            field = value
            binding?.groupLabel?.apply {
                text = value
                contentDescription =  value?.takeIf { it.isNotEmpty() }
                    ?.let { "$field ${resources.getString(R.string.open_guest_list_guest_group_label_select)} ${resources.getString(R.string.accessibility_mandatory_field)}" }
                    ?: "${resources.getString(R.string.open_guest_list_guest_group_label_select)} ${resources.getString(R.string.accessibility_field_hint)}"
            }
        }
    /**
     * Unlike groupLabel, both branches end with the mandatory-field phrase, so an empty age label
     * is still announced as mandatory.
     */
    private var ageRangeLabel = null as String?
        set(value) {
            field = value
            binding?.ageRangeLabel?.apply {
                text = value
                contentDescription =  value?.takeIf { it.isNotEmpty() }
                    ?.let { "$field ${resources.getString(R.string.open_guest_list_guest_age_label_select)} ${resources.getString(R.string.accessibility_mandatory_field)}" }
                    ?: "${resources.getString(R.string.open_guest_list_guest_age_label_select)} ${resources.getString(R.string.accessibility_mandatory_field)}"

            }
        }
    /**
     * Every set also makes errorLayout visible, whatever the value. The content description
     * follows the same pattern as groupLabel, using the value itself.
     */
    private var genderLabel = null as String?
        set(value) {
            field = value
            binding?.apply {
                errorLayout?.visibleOrGone(true)
                genderLabel?.apply {
                    text = value
                    contentDescription =  value?.takeIf { it.isNotEmpty() }
                        ?.let { "$it ${resources.getString(R.string.open_guest_list_guest_gender_label_select)} ${resources.getString(R.string.accessibility_mandatory_field)}" }
                        ?: "${resources.getString(R.string.open_guest_list_guest_gender_label_select)} ${resources.getString(R.string.accessibility_field_hint)}"

                }
            }
        }

    /**
     * Looks up the tapped row by position in suggestionAdapter. Name and last name go through the
     * properties first, so the fields show them before they are copied into the model. Setting
     * name fires the name watcher, which empties the dropdown unless the guest is related.
     */
    private fun onSuggestionSelected(parent: AdapterView<*> ?, view: View?, position: Int, id: Long){
        val item = suggestionAdapter?.getItem(position)
        item?.run {
            information?.data?.currentEditableGuest?.value?.id = this.id
            this@GuestInfoFormHolder.name = this.name
            information?.data?.currentEditableGuest?.value?.name = this@GuestInfoFormHolder.name
            this@GuestInfoFormHolder.lastName = this.lastName
            information?.data?.currentEditableGuest?.value?.lastName = this@GuestInfoFormHolder.lastName
            information?.data?.currentEditableGuest?.value?.email = this.email
        }
    }

    /**
     * An empty list is ignored, so the previous suggestions stay on screen. Emptying is left to
     * clearAdapterSuggestions and the name watcher.
     */
    private fun updateSuggestions(adapter: ArrayAdapter<FormInfoGuestSuggestion>, list: List<FormInfoGuestSuggestion>) {
        if (list.isNotEmpty()) {
            adapter.clear()
            adapter.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Skips clear and notify when the adapter is already empty, so no dropdown refresh is
     * triggered for nothing.
     */
    private fun clearAdapterSuggestions(adapter: ArrayAdapter<FormInfoGuestSuggestion>) {
        if (adapter.count > 0) {
            adapter.clear()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * A name error sets the localized message, UnspecifiedError clears it, and any other response
     * leaves the current message. The context comes from binding, so a response that arrives with
     * no binding changes nothing.
     */
    private fun showErrorResponse(response: ErrorResponse){
        binding?.root?.context?.apply {
            when(response){
                is WebsiteError.Name -> errorMessage = getString(R.string.open_guest_list_guest_name_error)
                is WebsiteError.UnspecifiedError -> errorMessage = null
                else -> {}
            }
        }

    }

    /**
     * Copies one editable guest into every form property, and through their setters into the
     * views.
     */
    private fun FormInfoGuestEditable.fillGuestForm(context: Context) {
        this@GuestInfoFormHolder.name = this.name
        this@GuestInfoFormHolder.lastName = this.lastName
        hotelNeed = this.isHotelNeed.takeIf { false }
        // Group label choice: a null groupId shows the select prompt, -1 shows the group-id select
        // string, and any other id shows groupName. For example, groupId 7 shows groupName.
        when (this.groupId){
            null -> {
                groupLabel = context.getString(R.string.open_guest_list_guest_group_label_select)
            }
            else -> {
                groupLabel = context.getString(R.string.open_guest_list_guest_group_id_select)?.takeIf { this.groupId == -1 }
                    ?: this.groupName
            }
        }
        // Age codes 1, 2 and 3 map to adult, young and kids. Any other code gives null, which the
        // setter announces as the bare prompt plus the mandatory phrase.
        ageRangeLabel = when (this.ageRange) {
            1 -> {
                binding?.root?.context?.getString(R.string.open_guest_list_guest_age_label_adult)
            }
            2 -> {
                binding?.root?.context?.getString(R.string.open_guest_list_guest_age_label_young)
            }
            3 -> {
                binding?.root?.context?.getString(R.string.open_guest_list_guest_age_label_kids)
            }
            else -> {
                null
            }
        }
        // An unknown gender code falls back to the same select prompt as DEFAULT.
        genderLabel = when (this.gender) {
            FormInfoGuestEditable.Gender.DEFAULT.code -> {
                binding?.root?.context?.getString(R.string.open_guest_list_guest_gender_label_select)
            }
            FormInfoGuestEditable.Gender.MAN.code -> {
                binding?.root?.context?.getString(R.string.open_guest_list_guest_gender_label_male)
            }
            FormInfoGuestEditable.Gender.WOMAN.code -> {
                binding?.root?.context?.getString(R.string.open_guest_list_guest_gender_label_female)
            }
            else -> {
                binding?.root?.context?.getString(R.string.open_guest_list_guest_gender_label_select)
            }
        }
        this@GuestInfoFormHolder.notes = this.notes
        // The error message is rebuilt from hasNameError, so a name error already shown survives a
        // refill of the form.
        val message = when(hasNameError){
            true -> context.getString(R.string.open_guest_list_guest_name_error)
            false -> null
        }
        errorMessage = message
    }

    /**
     * Builds accessibility info for a label's clear button from the label's current text. Filled
     * text gives the section name followed by the stringRes text, and empty or null text gives the
     * no-field-complete phrase.
     */
    private fun applyLabelAccessibility(formLabelView: FormLabelView, viewToApplyTo: View, stringRes:Int){
        viewToApplyTo.changeAccessibilityInfo {
            with(formLabelView){
                text?.takeUnless { it.isNullOrEmpty() }
                    ?.let {
                        resources.getString(stringRes).let {
                            "${resources.getString(R.string.fvp_open_guest_fragment_labels_guest_info_section)} $it"
                        }

                    }
                    ?: resources.getString(R.string.accesibility_mandatory_no_field_complete)

            }
        }
    }

    override fun finalize() {
        binding = null
    }

    /**
     * A null view is ignored. Listeners and subscriptions are wired before the new binding is
     * stored in the field.
     */
    override fun bindView(view: View?, position: Int) {
        view?.let {
            val binding = GuestInfoBinding.bind(it)
            bindView(binding)
            this.binding = binding
        }

    }

    /**
     * Reading this property hides the keyboard from the root view. The editable-guest subscription
     * reads it only for that effect.
     */
    private val rootLayout get() = binding?.root?.apply {
        context?.hideKeyboard(this)
    }

    /**
     * Makes a fresh adapter and stores it in suggestionAdapter before the name field uses it, so
     * every handler below refers to this bind's adapter.
     */
    private fun bindView(binding: GuestInfoBinding) = with(binding){
        val adapter = ArrayAdapter<FormInfoGuestSuggestion>(
            root.context,
            android.R.layout.simple_dropdown_item_1line
        ).also { suggestionAdapter = it }

        sivViewHolderGuestInformationName.setAdapter(adapter)
        sivViewHolderGuestInformationName.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, position, id ->
            onSuggestionSelected(adapterView, view, position, id)
        }

        sivViewHolderGuestInformationName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Only non-empty text clears the error. Emptying the field leaves any name error
                // in place.
                editable?.also {
                    if(it.isNotEmpty()){
                        errorMessage = null
                    }
                }

                // The model name is written on every change. nameInput is pushed unless
                // onNameChangeEnabled is false, and a null value counts as enabled.
                information?.also { state ->
                    val name = editable.toString()

                    state.data.currentEditableGuest.value?.name = name

                    val enabled = state.state.onNameChangeEnabled.takeIf { it != false }?.also {
                        state.nameInput.onNext(name)
                    }

                    // For guests that are not related, each change empties a non-empty dropdown,
                    // so old matches disappear until the suggestions stream sends new ones.
                    val isRelated = state.data.currentEditableGuest.value?.isRelatedGuest == true
                    val canClearSuggestions = suggestionAdapter?.takeIf { !it.isEmpty }?.takeIf { !isRelated }
                    canClearSuggestions?.run {
                        clear()
                        notifyDataSetChanged()
                    }
                }

            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                // nothing to do here
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // nothing to do here
            }
        })


        sivViewHolderGuestInformationLastName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // keep model up to date
                information?.data?.currentEditableGuest?.value?.lastName = (editable.toString())
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                // nothing to do here
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // nothing to do here
            }
        })

        // If the label has no clear view, neither the click handler nor the accessibility info is
        // set.
        groupLabel.findViewById<TextView?>(R.id.fvp_form_label_clear)?.apply {
            setSafeOnClickListener {
                information?.emailInput?.onNext( binding.groupLabel.text.toString())
            }
            applyLabelAccessibility(groupLabel, this, R.string.open_guest_list_guest_group_label_select)
        }

        ageRangeLabel.findViewById<TextView?>(R.id.fvp_form_label_clear)?.apply {
            setSafeOnClickListener {
                information?.lastNameInput?.onNext(binding.ageRangeLabel.text.toString())
            }
            applyLabelAccessibility(ageRangeLabel, this, R.string.open_guest_list_guest_age_label_select)
        }

        genderLabel.findViewById<TextView?>(R.id.fvp_form_label_clear)?.apply {
            setSafeOnClickListener {
                information?.phoneInput?.onNext(binding.genderLabel.text.toString())
            }
            applyLabelAccessibility(genderLabel, this, R.string.open_guest_list_guest_gender_label_select)
        }

        // Stores the switch's checked state in the current editable guest.
        hotelNeed.onCheckChanged = {
            information?.data?.currentEditableGuest?.value?.isHotelNeed = it
        }

        tvViewHolderGuestInformationNote.setSafeOnClickListener {
            information?.companyInput?.onNext(notes ?: "")
        }


        information?.also{ state ->
            state.manager.subscribe(state.data.currentEditableGuest){ currentEditableGuest ->
                currentEditableGuest?.apply {
                    // fillGuestForm sets name, which fires the name watcher, so loading a guest
                    // can also push to nameInput and empty the suggestions.
                    fillGuestForm(root.context)
                    // an existing guest hides the keyboard; otherwise it opens on the name unless accessibility is on
                    id?.let { rootLayout }
                        ?: root.context?.takeUnless { it.isAccessibilityEnabled }
                            ?.showKeyboard(sivViewHolderGuestInformationName)
                }
            }

            // These titles replace the labels that fillGuestForm set, and a null title goes
            // through the setter as well.
            state.manager.subscribe(state.group){ title ->
                this@GuestInfoFormHolder.groupLabel = title
            }
            state.manager.subscribe(state.ageRange){ title ->
                this@GuestInfoFormHolder.ageRangeLabel = title
            }
            state.manager.subscribe(state.genderRange){ title ->
                this@GuestInfoFormHolder.genderLabel = title
            }
            // Each error response is passed to showErrorResponse, which sets or clears the name
            // error message.
            state.manager.subscribe(state.state.error){ response ->
                showErrorResponse(response)
            }
            // The emitted value is ignored. Any emission empties the dropdown if it has items.
            state.manager.subscribe(state.clearSuggestionList){ _ ->
                suggestionAdapter?.also {
                    clearAdapterSuggestions(it)
                }
            }
            state.manager.subscribe(state.suggestions){ suggestions ->
                suggestionAdapter?.also { updateSuggestions(it, suggestions) }
            }
            // Empty note text is stored as null, both in the property and in the current editable
            // guest.
            state.manager.subscribe(state.noteInput){ notes ->
                this@GuestInfoFormHolder.notes = notes.takeIf { it.isNotEmpty() }
                state.data.currentEditableGuest.value?.notes = this@GuestInfoFormHolder.notes
            }
        }
    }

}
