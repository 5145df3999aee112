/*
 * Builds the edit-profile dialog by mixing in the editor interfaces, whose binders all work on one
 * FormViews holder and one SaveUserProfileV2Input. onViewCreated creates the holder, wires close
 * and save, and observes the view model's state, then fetches the profile. A Content value of
 * OnboardingState.Loading binds every field, and OnboardingState.Loaded reports success and
 * dismisses. The spinner shows only in the Loading and Waiting states. Caller values arrive in
 * fields set by newInstance, and every dismissal ends by calling onClosed.
 */
package app.accessibility3

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import accessibility.announce.VendorSearchDialog
import app.flags.FeatureFlags
import app.homescreen2.HomeViewModel
import app.resources.attrs.R
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import editprofile.AvatarHost
import editprofile.CityEditor
import editprofile.EventTimeEditor
import editprofile.EventTimeEditor.TimePickerHelper.bindTimeFields
import editprofile.PrefixedCostEditor
import editprofile.ProfileEditor
import editprofile.ProfileValidator
import editprofile.RoleEditor
import editprofile.VenueSearchEditor
import editprofile.VenueSearchEditor.VenueSearchHelper.bindVenueField
import editprofile.WeddingDateEditor
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import net.wellavik.planner.ui.views.avatar.AvatarView
import onboarding.error.OnboardingState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import presentation.editprofile.EditProfileView
import presentation.editprofile.EditProfileViewModelV2
import ui.home.binding.ProfileFormViews

/**
 * The edit-profile form: names, role, wedding date, city, venue, celebration times, guests, cost,
 * phone and the couple's avatars, each bound by its profile editor. Save checks the names against
 * the minimum length given to [newInstance] and sends the form; a saved profile reports true to
 * the caller and closes the form.
 */
class AccessibilityDialog : DialogFragment(), ProfileEditor, ProfileValidator, RoleEditor, WeddingDateEditor,
    CityEditor, PrefixedCostEditor, EventTimeEditor, VenueSearchEditor, AvatarHost, ToolbarAccessibility {

    /**
     * Koin creates an EditProfileViewModelV2, which is held under the EditProfileView type that
     * the editor interfaces share.
     */
    override val viewModel: EditProfileView by viewModel<EditProfileViewModelV2>()
    override val flagSystemManager: FeatureFlags by inject()
    /**
     * There is one input object for the whole dialog. saveUserProfileInput returns this same
     * instance, so whatever is set through either name is what the save button sends.
     */
    override val saveInput = SaveUserProfileV2Input()
    override val saveUserProfileInput: SaveUserProfileV2Input get() = saveInput
    override var venueSearchSheet: VendorSearchDialog? = null
    override var previousText: String? = null
    /**
     * This returns viewLifecycleOwner, so it may only be read while the fragment's view exists;
     * reading it outside that span throws.
     */
    override val lifecycleOwner: LifecycleOwner get() = viewLifecycleOwner

    private var homeState: HomeViewModel? = null
    /**
     * This stays 0 unless newInstance sets it, and each save hands it to validateForm.
     */
    private var minLength = 0
    private var onEditProfileUpdated: ((Boolean) -> Unit)? = null
    private var onClosed: (() -> Unit)? = null
    /**
     * markDirty and markChanged set this flag, and each bind resets it to false.
     */
    private var changed = false
    /**
     * Set only between onViewCreated and onDestroyView.
     */
    private var form: FormViews? = null

    override fun markDirty(value: Boolean) {
        changed = value
    }

    /**
     * This does exactly what markDirty does.
     */
    override fun markChanged(changed: Boolean) = markDirty(changed)

    /**
     * The spinner is looked up on every call. Before the view exists or after it is gone, the call
     * does nothing.
     */
    override fun setLoading(isLoading: Boolean) {
        view?.findViewById<View>(R.id.editProfileLoading)?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shows no title bar. A theme of 0 lets DialogFragment choose its default theme for that
        // style.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_edit_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The holder is kept in the field so onDestroyView can clear it. It is also kept as a
        // local, so the listeners below capture a non-null holder.
        val form = FormViews(view).also { form = it }
        view.findViewById<View>(R.id.editProfileClose).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.editProfileSave).setOnClickListener {
            // The keyboard is hidden first. If validateForm fails against minLength, the dialog
            // stays open and nothing is sent.
            form.hideKeyboard()
            if (form.validateForm(minLength)) viewModel.saveUserProfile(saveInput)
        }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            setLoading(state is ViewState.Loading || state is ViewState.Waiting)
            // Only Content states carry an onboarding value. Any other state, or any other value,
            // changes nothing beyond the spinner.
            when ((state as? ViewState.Content<*>)?.value) {
                // Each emission of this value rebinds all fields and clears the dirty flag.
                OnboardingState.Loading -> form.bind()
                // Reports true to the caller, then dismisses. The dismissal also runs onClosed
                // through onDismiss.
                OnboardingState.Loaded -> {
                    onEditProfileUpdated?.invoke(true)
                    dismiss()
                }
                else -> Unit
            }
        }
        // The fetch starts only once the observer is in place, and it runs again each time the
        // view is created.
        viewModel.fetchUserProfile()
    }

    /**
     * The binders run in a fixed order. markDirty(false) comes last, so the form starts clean
     * whatever the binders marked while filling it.
     */
    private fun FormViews.bind() {
        bindProfile()
        bindRoleDropDown()
        bindWeddingDate()
        bindCityDropDown(childFragmentManager)
        bindPrefixedCost()
        bindTimeFields(this)
        bindVenueField(this, childFragmentManager) { url -> viewModel.openUrl(url) }
        // homeState is null when the dialog was not built through newInstance, and bindAvatars
        // then receives that null.
        bindAvatars(homeState)
        appendDescriptionSuffixes()
        markDirty(false)
    }

    override fun onDestroyView() {
        // Cleared before super so the holder does not keep the destroyed view's widgets.
        form = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after every dismissal: by the close button, after a successful save, or by back or
        // an outside tap.
        onClosed?.invoke()
    }

    /** The form's views, looked up once from its layout. */
    private class FormViews(override val root: View) : ProfileFormViews {
        /**
         * Every id below must exist in dialog_edit_profile. A missing view fails the non-null
         * property when the holder is built.
         */
        override val toolbar: View = root.findViewById(R.id.editProfileToolbar)
        override val contentView: NestedScrollView = root.findViewById(R.id.editProfileContent)
        override val nameInput: GPEditText = root.findViewById(R.id.editProfileName)
        override val fullNameInput: GPEditText = root.findViewById(R.id.editProfileFullName)
        override val partnerNameInput: GPEditText = root.findViewById(R.id.editProfilePartnerName)
        override val aboutMeInput: GPEditText = root.findViewById(R.id.editProfileAboutMe)
        override val guestCountInput: GPEditText = root.findViewById(R.id.editProfileGuestCount)
        override val estimatedCostInput: GPEditText = root.findViewById(R.id.editProfileCost)
        override val aboutMyWeddingInput: GPEditText = root.findViewById(R.id.editProfileAboutWedding)
        override val phoneNumberInput: GPEditText = root.findViewById(R.id.editProfilePhone)
        override val roleDropDown: GPDropDown = root.findViewById(R.id.editProfileRole)
        override val weddingDateDropDown: GPDropDown = root.findViewById(R.id.editProfileWeddingDate)
        override val cityDropDown: GPDropDown = root.findViewById(R.id.editProfileCity)
        override val venue: GPDropDown = root.findViewById(R.id.editProfileVenue)
        override val celebrationStartTime: GPDropDown = root.findViewById(R.id.editProfileStartTime)
        override val celebrationEndTime: GPDropDown = root.findViewById(R.id.editProfileEndTime)
        override val userAvatar: AvatarView = root.findViewById(R.id.editProfileUserAvatar)
        override val partnerAvatar: AvatarView = root.findViewById(R.id.editProfilePartnerAvatar)
        override val currencyText: TextView = root.findViewById(R.id.editProfileCurrencyText)
        override val dateText: TextView = root.findViewById(R.id.editProfileDateText)
        override val phoneText: TextView = root.findViewById(R.id.editProfilePhoneText)
    }

    companion object {
        /**
         * [homeState] gives the couple's avatars, [minLength] the shortest name accepted;
         * [onEditProfileUpdated] hears of a saved profile and [onClosed] of the form's end.
         */
        fun newInstance(
            homeState: HomeViewModel,
            minLength: Int,
            onEditProfileUpdated: ((Boolean) -> Unit)?,
            onClosed: (() -> Unit)?,
        ): AccessibilityDialog = AccessibilityDialog().apply {
            // These values live only in this instance's fields, not in its arguments bundle. A
            // fragment that the system recreates starts with null callbacks, a null homeState and
            // a minLength of 0.
            this.homeState = homeState
            this.minLength = minLength
            this.onEditProfileUpdated = onEditProfileUpdated
            this.onClosed = onClosed
        }
    }
}
