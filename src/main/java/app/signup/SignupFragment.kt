/*
 * Collects a person's name, an optional partner name, a country and a city into a SignUpForm
 * handed in through create, and enables the action button only once name, country and city all
 * have values. Text edits and the city picker post into the form's LiveData, and observers on
 * those fields call refreshSubmitButton. The view model's viewState supplies a country list, used
 * to preselect a default country, or errors, shown in a dialog. onViewCreated binds the views
 * before observing and before calling setLoading(true). The binding is cleared in onDestroyView,
 * so every callback reads it through a null check.
 */
package app.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.hideKeyboardWhenTapOutside
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.HomeState
import app.resources3.StringRes
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.signup.databinding.SignupBinding
import app.tracking4.SignUpStepTracker.ErrorStepTracker
import citysearch.CitySearchDialogFragment
import onboarding.viewmodel.OnBoardingViewModelImpl
import onboarding.viewmodel.RegistrationContract
import app.flags.FeatureFlags
import app.signup.model.SignUpForm

class SignupFragment : Fragment() {
    private var binding: SignupBinding? = null
    private var signupForm: SignUpForm? = null
    private var onActionClick: (() -> Unit)? = null
    /**
     * Sent unchanged to ErrorStepTracker.nextErrorEvent when validation fails on click; create
     * overwrites this default.
     */
    private var buttonTextRes: Int = 1
    private var actionButtonText: String = ""

    private val analyticsUtils: AnalyticsUtils by inject()
    private val flagSystemManager: FeatureFlags by inject()

    private val facebookManager: FacebookManager by inject {
        parametersOf(requireActivity())
    }

    private val googleManager: GoogleManager by inject {
        parametersOf(requireActivity())
    }

    /**
     * The Facebook and Google managers resolve lazily through requireActivity(), so the view model
     * must first be touched while the fragment is attached, as it is in onViewCreated.
     */
    private val signupViewModel: RegistrationContract by viewModel<OnBoardingViewModelImpl> {
        parametersOf(facebookManager, googleManager)
    }

    /**
     * The given error is never displayed: every failure gets the same generic message. Nothing is
     * shown if the fragment has no context.
     */
    private fun showErrorDialog(error: Throwable) {
        val context = context ?: return

        val dialog = context.buildAlertDialog(
            message = StringRes.genericError,
            positiveButton = AlertDialogButton(StringRes.ok),
        )
        dialog?.show()
    }

    private fun handleSignupModel(model: HomeState) {
        when (model) {
            is HomeState.CountriesReceived -> {
                signupForm?.country()?.let { countryLiveData ->
                    selectCountry(countryLiveData, model.countries)
                }
            }
            else -> Unit
        }
    }

    /**
     * The default country is the entry whose id equals the defaultCountryCode string resource. If
     * no entry matches, null is posted, which keeps the action button disabled.
     */
    private fun selectCountry(liveData: MutableLiveData<Country>, countries: List<Country>) {
        val defaultCountryISOCode = getString(StringRes.defaultCountryCode)
        val defaultCountry: Country? =
            countries.find { it.id == defaultCountryISOCode }

        liveData.postValue(defaultCountry)
    }

    private fun observeViewModel() {
        signupForm?.run {
            // The cast gives the list one common element type so all three fields share the same
            // observer. Observers are tied to viewLifecycleOwner, so they are dropped when the
            // view is destroyed.
            listOf(name(), partnerName(), country() as LiveData<*>).forEach { field ->
                field.observe(viewLifecycleOwner) {
                    onUpdateSignal()
                }
            }

            // City is observed on its own because, besides refreshing the button, it writes the
            // city's desc into the dropdown.
            city().observe(viewLifecycleOwner) { city ->
                dispatchCity(city)
            }
        }

        signupViewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            dispatchViewState(viewState)
        }
    }

    private fun onUpdateSignal() {
        refreshSubmitButton()
    }

    private fun dispatchCity(city: City?) {
        refreshSubmitButton()
        binding?.cityDropDown?.setText(city?.desc)
    }

    private fun dispatchViewState(viewState: ViewState) {
        when (viewState) {
            is ViewState.Error<*> -> showErrorDialog(viewState.error)
            is ViewState.MultipleErrors<*> -> viewState.errors.firstOrNull()?.let { error ->
                showErrorDialog(error)
            }

            is ViewState.Content<*> -> {
                when (val content = viewState.value) {

                    is HomeState -> handleSignupModel(content)

                    else -> Unit
                }
            }
            else -> Unit
        }
    }

    private fun refreshSubmitButton() {
        val safeForm = signupForm ?: return
        val safeBinding = binding ?: return

        with(safeForm) {
            // Partner name plays no part here. For example, name "Ana" with a country but no city
            // leaves the button disabled, and setting the city enables it.
            safeBinding.actionButton.componentEnabled = (
                !name().value.isNullOrEmpty() &&
                        country().value != null &&
                        city().value != null
            )
        }
    }

    private fun hideKeyboards(binding: SignupBinding) {
        context?.let {
            it.hideKeyboard(binding.nameInput.inputView)
            it.hideKeyboard(binding.partnerNameInput.inputView)
        }
    }

    private fun bindViews(binding: SignupBinding) {
        with(binding) {
            nameInput.setOnTextChanged { signupForm?.name()?.postValue(it) }

            partnerNameInput.run {
                setOnTextChanged {
                    signupForm?.partnerName()?.postValue(it)
                }
                // Always returns true, so every editor action on this field is consumed. Only Done
                // opens the city picker.
                inputView.setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        cityDropDown.performClick()
                    }
                    true
                }
            }

            cityDropDown.run {
                setPickerMode(
                    GPDropDownMode.Custom(
                        onClick = {
                            CitySearchDialogFragment
                                .newInstance(
                                    countryId = signupForm?.country()?.value?.id.orEmpty(),
                                    citySelectedListener = {
                                        signupForm?.city()?.postValue(it)
                                    },
                                    dismissListener = {
                                        this@SignupFragment.binding?.let { hideKeyboards(it) }
                                    },
                                ).show(childFragmentManager, this::javaClass.name)
                        },
                    ),
                )
            }

            binding.actionButton.run {
                text = actionButtonText
                // Clicking runs a stricter check than the enable rule. The action runs only if
                // validation passes; otherwise an error step is tracked.
                setSafeOnClickListener {
                    if (validateFields(binding)) {
                        onActionClick?.invoke()
                    } else {
                        analyticsUtils.trackInWebView(
                            ErrorStepTracker.nextErrorEvent(buttonTextRes),
                        )
                    }
                }
            }
        }

        // Sets the initial button state from whatever values the form already holds, before any
        // observer fires.
        refreshSubmitButton()

        binding.root.context.hideKeyboardWhenTapOutside(binding.root)
    }

    /**
     * The minimum length comes from the feature flag upgradeRecommendationCount. Name must reach
     * it. Partner name may be blank, but a non-blank value must also reach it. With a minimum of
     * 3, name "Al" fails; name "Ali" with partner "Bo" fails; name "Ali" with an empty partner
     * passes. The check stops at the first failure, so the partner field gets no error while the
     * name is too short.
     */
    private fun validateFields(binding: SignupBinding): Boolean {
        val minCharactersLength = flagSystemManager.upgradeRecommendationCount

        with(binding.nameInput) {
            if (getText().length < minCharactersLength) {
                error = context.getString(StringRes.minLengthError, minCharactersLength)
                return false
            }
        }

        with(binding.partnerNameInput) {
            if (getText().isNotBlank() && getText().length < minCharactersLength) {
                error = context.getString(StringRes.minLengthError, minCharactersLength)
                return false
            }
        }

        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is inflated without attaching it to the container, and the result is stored
        // for later callbacks.
        val binding = SignupBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so that later callbacks, such as the city dialog's dismiss
        // listener, find null instead of a dead view.
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Hides both soft keyboards whenever the fragment pauses.
        binding?.let {
            hideKeyboards(it)
        }
        super.onPause()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            bindViews(it)
        }
        observeViewModel()

        // Called only after the observers are registered, so any state it produces reaches
        // dispatchViewState.
        signupViewModel.setLoading(true)
    }

    companion object {
        /**
         * The values are kept only in fields of the new instance, not in its arguments Bundle.
         * signupForm must be set here, or every form read and write in this class is skipped.
         */
        fun create(
            actionButtonText: String,
            buttonTextRes: Int,
            signupForm: SignUpForm,
            onActionClick: (() -> Unit)?,
        ) = SignupFragment().apply {
            this.actionButtonText = actionButtonText
            this.buttonTextRes = buttonTextRes
            this.signupForm = signupForm
            this.onActionClick = onActionClick
        }
    }
}
