/*
 * Drives an editable guest contact form section. Each backing property's setter pushes its value
 * into the bound views, so values assigned before binding are stored but not shown. Binding
 * attaches text listeners that write edits back into the presenter's current guest and recompute
 * the submit button's visibility. It then subscribes to the presenter's guest, error, country and
 * city streams through its manager. A guest emission fills every field and hides the keyboard, and
 * an error emission toggles the email error line.
 */
package app.guestform

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.GuestEditBinding
import app.website.error.GuestFormStore
import app.website.error.WebsiteError
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.extensions.isEmail
import flexible.items.SectionItem
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo.FormInfoGuestEditable
import net.wellavik.planner.ui.views.formlabel.FormLabelView
import resource.IdRes
import resource.LayoutRes
import resource.StringRes

class GuestEditHolder(
    private val presenter: GuestFormStore.ContactSection?,
    private var hasEmailError: Boolean = false,
    private val showCityStateSelector: Boolean = false,
) : SectionItem() {
    /**
     * Null until bindView and reset in finalize. Every view access goes through it null-safely, so
     * calls made without a binding only update the backing fields.
     */
    private var binding: GuestEditBinding? = null
    private var email: String? = null
        set(value) {
            field = value
            binding?.email?.setText(value)
        }
    private var errorMessage: String? = null
    private var phone: String? = null
        set(value) {
            field = value
            binding?.phone?.setText(value)
        }
    private var mobile: String? = null
        set(value) {
            field = value
            binding?.mobile?.setText(value)
        }
    private var address: String? = null
        set(value) {
            field = value
            binding?.address?.setText(value)
        }
    private var city: String? = null
        set(value) {
            field = value
            // The city input uses the inverse of showCityStateSelector, while cityStateContainer
            // below uses the flag directly, so only one of the two is visible.
            binding?.city?.let { it.visibleOrInvisible(!showCityStateSelector) }
            binding?.city?.setText(value)
        }
    private var state: String? = null
        set(value) {
            field = value
            binding?.state?.let { it.visibleOrInvisible(!showCityStateSelector) }
            binding?.state?.setText(value)
        }
    private var cityLabel: String? = null
        set(value) {
            field = value
            // Shown only when the selector mode is on, which is the opposite case from the city
            // and state inputs.
            binding?.cityStateContainer?.let { it.visibleOrGone(showCityStateSelector) }
            binding?.cityLabel?.apply {
                text = field
                // A non-empty value gets a value-based content description; otherwise the action hint
                contentDescription = value?.takeIf { it.isNotEmpty() }?.let {
                    "$it ${resources.getString(StringRes.city)} ${
                        resources.getString(
                        StringRes.label_hint
                    )
                    }"
                } ?: run {
                    "${resources.getString(StringRes.city)} ${
                        resources.getString(
                        StringRes.label_action_hint
                    )
                    }"
                }
            }
        }
    private var countryLabel: String? = null
        set(value) {
            field = value
            // Follows the same flag as the city container; the label text is overwritten by later
            // emissions from the presenter's country stream.
            binding?.countryContainer?.let { it.visibleOrGone(showCityStateSelector) }
            binding?.countryLabel?.apply {
                text = field
                // A non-empty value gets a value-based content description; otherwise the action hint
                contentDescription = value?.takeIf { it.isNotEmpty() }?.let {
                    "$it ${resources.getString(StringRes.country)} ${
                        resources.getString(
                        StringRes.label_hint
                    )
                    }"
                } ?: run {
                    "${resources.getString(StringRes.country)} ${
                        resources.getString(
                        StringRes.label_action_hint
                    )
                    }"
                }
            }
        }
    private var zipCode: String? = null
        set(value) {
            field = value
            binding?.zipCode?.setText(value)
        }

    override fun bindView(view: View?, position: Int) {
        view?.also {
            binding = GuestEditBinding.bind(it)
            binding?.let { bindListeners(it) }
        }
    }

    override fun finalize() {
        binding = null
    }

    override fun getLayoutRes(): Int = LayoutRes.guest_edit

    /**
     * Only Email and UnspecifiedError change the error line; any other response leaves the current
     * message as it is.
     */
    private fun showError(response: ErrorResponse) {
        binding?.root?.context?.also {
            when (response) {
                is WebsiteError.Email -> setError(it.getString(StringRes.email_error))
                is WebsiteError.UnspecifiedError -> setError(null)
                else -> {
                }
            }
        }
    }

    private fun bindEditable(editable: FormInfoGuestEditable, context: Context?) {
        email = editable.email
        phone = editable.phone
        mobile = editable.mobile
        address = editable.address
        city = editable.city
        state = editable.state
        zipCode = editable.zipCode
        // The city label receives the same text as the city input, so both views show the guest's
        // city.
        cityLabel = editable.city
        // Starts as the generic localized country string rather than a guest value, until the
        // country subscription assigns a value.
        countryLabel = context?.resources?.getString(StringRes.country)
        // The email error is re-shown only if hasEmailError is still true and a context exists;
        // otherwise setError(null) clears the line and resets the flag.
        setError(context?.takeIf { hasEmailError }?.getString(StringRes.email_error))
        updateSubmitVisibility()
    }

    private fun bindSubmitButton() {
        // Clears any earlier listener first, so a second call leaves only one handler that emits
        // true on saveClicks.
        binding?.submitButton?.setOnClickListener(null)
        binding?.submitButton?.setSafeOnClickListener {
            presenter?.saveClicks?.onNext(true)
        }
    }

    private fun updateSubmitVisibility() {
        val guest = presenter?.guest?.value
        // The button needs a guest with a non-null id and isCouple exactly false (null fails),
        // plus at least one of the five fields empty. For example, email filled and phone empty
        // gives contains(true) = true, so the button is shown. With all five filled, it is hidden.
        // City and state are not part of this check.
        val guestValid = guest?.id != null && guest.isCouple == false &&
            listOf(
                binding?.email?.getText().isNullOrEmpty(),
                binding?.phone?.getText().isNullOrEmpty(),
                binding?.mobile?.getText().isNullOrEmpty(),
                binding?.address?.getText().isNullOrEmpty(),
                binding?.zipCode?.getText().isNullOrEmpty()
            ).contains(true)
        binding?.submitButton?.visibleOrGone(guestValid)
    }

    /**
     * Hides the keyboard using the root's own context and returns the root, or null when unbound.
     */
    private fun hideKeyboardAndGetRoot(): ConstraintLayout? = binding?.run {
        root.context?.let { it.hideKeyboard(root) }
        root
    }

    /**
     * The accessibility text is computed when changeAccessibilityInfo runs the block: the
     * empty_label string if the label has no text, otherwise the label_prefix string plus the
     * given resource string.
     */
    private fun applyAccessibilityLabel(label: FormLabelView, target: View, stringRes: Int) {
        target.changeAccessibilityInfo {
            val mLabelText = label.text
            if (mLabelText.isNullOrEmpty()) {
                label.resources.getString(StringRes.empty_label)
            } else {
                "${label.resources.getString(StringRes.label_prefix)} ${label.resources.getString(
                    stringRes
                )}"
            }
        }
    }

    private fun setError(value: String?) {
        errorMessage = value
        binding?.errorText?.apply {
            text = errorMessage
            // The flag follows whether a message is shown, so later guest emissions repeat the
            // email error only while one is visible.
            hasEmailError = !errorMessage.isNullOrEmpty()
            visibleOrInvisible(hasEmailError)
        }
    }

    private fun bindListeners(binding: GuestEditBinding) {
        binding.email.setOnTextChanged {
            updateSubmitVisibility()
            presenter?.guest?.value?.email = it
            // Only an empty or valid email clears the error; a non-empty invalid entry leaves any
            // current message untouched, and nothing here sets a new one.
            if (it.isEmpty()) {
                setError(null)
            } else if (it.isEmail()) {
                setError(null)
            }
        }
        binding.phone.setOnTextChanged {
            updateSubmitVisibility()
            presenter?.guest?.value?.phone = it
        }
        binding.mobile.setOnTextChanged {
            updateSubmitVisibility()
            presenter?.guest?.value?.mobile = it
        }
        binding.address.setOnTextChanged {
            updateSubmitVisibility()
            presenter?.guest?.value?.address = it
        }
        // City and state edits update the guest but skip the visibility update, because those
        // fields are not checked by it.
        binding.city.setOnTextChanged {
            presenter?.guest?.value?.city = it
        }
        binding.state.setOnTextChanged {
            presenter?.guest?.value?.state = it
        }
        binding.zipCode.setOnTextChanged {
            updateSubmitVisibility()
            presenter?.guest?.value?.zipCode = it
        }
        val countryLabel = binding.countryLabel
        // Clicks go to the inner label_text view. The country label emits its current text on
        // closeClicks, and the city label emits its text on deleteClicks.
        countryLabel.findViewById<TextView>(IdRes.label_text)?.apply {
            setSafeOnClickListener {
                presenter?.closeClicks?.onNext(countryLabel.text.toString())
            }
            applyAccessibilityLabel(countryLabel, this, StringRes.country)
        }
        val cityLabel = binding.cityLabel
        cityLabel.findViewById<TextView>(IdRes.label_text)?.apply {
            setSafeOnClickListener {
                presenter?.deleteClicks?.onNext(cityLabel.text.toString())
            }
            applyAccessibilityLabel(cityLabel, this, StringRes.city)
        }

        // Subscriber
        presenter?.run {
            // These subscriptions are registered through manager each time bindListeners runs.
            // Null guest emissions are ignored.
            manager.subscribe(guest) { editable ->
                editable?.also {
                    bindEditable(it, binding.root.context)
                    hideKeyboardAndGetRoot()
                }
            }
            manager.subscribe(state.error) {
                showError(it)
            }
            manager.subscribe(country) {
                // The qualifier targets the holder's property and its setter, not the local
                // countryLabel view declared above.
                this@GuestEditHolder.countryLabel = it
            }
            manager.subscribe(city) {
                // This also resets the city label's content description through the cityLabel
                // setter.
                this@GuestEditHolder.cityLabel = it
            }
        }

        // Sets the initial button state for the freshly bound views before any text change or
        // emission arrives.
        updateSubmitVisibility()
        bindSubmitButton()
    }
}
