/*
 * Collects a guest count and a budget for a sign-up form, each as a typed whole number or as "not
 * decided" through a switch. Edits to a field or its switch become a SignUpForm.Input posted to
 * the form's LiveData. Observers tied to the view lifecycle then grey out a field marked not
 * decided, and enable the action button only while both inputs hold something. Views are bound
 * before the observers are registered in onViewCreated, and the action button only calls the
 * callback handed to create.
 */
package app.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.bravatec.android.lib.android.extensions.hideKeyboardWhenTapOutside
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import app.signup.databinding.FragmentBudgetGuestBinding
import app.signup.model.SignUpForm
import java.util.Currency
import java.util.Locale

/**
 * The label lives in the arguments set by create; the form and the callback, which a Bundle can't
 * hold, live in plain fields, so only an instance built through create has them.
 */
internal class BudgetGuestFragment : Fragment() {

    private var binding: FragmentBudgetGuestBinding? = null
    /**
     * Read from the arguments on every access; with no arguments or no key the button gets an
     * empty label.
     */
    private val actionButtonText: String get() = arguments?.getString("actionButtonText").orEmpty()
    private var signupForm: SignUpForm? = null
    private var onActionClick: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentBudgetGuestBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onDestroyView() {
        // Drops the destroyed view tree, so the binding?. calls elsewhere do nothing until
        // onCreateView inflates again.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let(::bindViews)
        // With no form set, nothing is observed and text and switch edits post nothing, so the
        // button state is never refreshed.
        signupForm?.let(::observeSignupForm)
    }

    private fun bindViews(binding: FragmentBudgetGuestBinding) {
        bindGuestCountField(binding)
        bindBudgetField(binding)
        bindActionButton(binding)
        binding.root.context.hideKeyboardWhenTapOutside(binding.root)
    }

    private fun bindGuestCountField(binding: FragmentBudgetGuestBinding) {
        binding.guestCount.onTextChanged = {
            signupForm?.guestCount()?.run { forwardInput(binding.guestCount, binding.guestCountNotDecided, this) }
        }
        // Tapping the label flips the switch, which fires the checked-change listener below, so
        // label and switch take the same path.
        binding.guestCountNotDecidedLabel.setSafeOnClickListener {
            binding.guestCountNotDecided.isChecked = !binding.guestCountNotDecided.isChecked
        }
        binding.guestCountNotDecided.setOnCheckedChangeListener { _, isChecked ->
            onGuestSwitchChanged(binding, isChecked)
        }
    }

    private fun bindBudgetField(binding: FragmentBudgetGuestBinding) {
        binding.budget.onTextChanged = {
            signupForm?.budget()?.run { forwardInput(binding.budget, binding.budgetNotDecided, this) }
        }
        // The symbol shown as prefix is stripped again in forwardInput before the text is parsed.
        binding.budget.prefix = Currency.getInstance(Locale.getDefault()).symbol

        binding.budgetNotDecidedLabel.setSafeOnClickListener {
            binding.budgetNotDecided.isChecked = !binding.budgetNotDecided.isChecked
        }
        binding.budgetNotDecided.setOnCheckedChangeListener { _, isChecked ->
            onBudgetSwitchChanged(binding, isChecked)
        }
    }

    private fun bindActionButton(binding: FragmentBudgetGuestBinding) {
        binding.actionButton.text = actionButtonText
        binding.actionButton.setSafeOnClickListener {
            onActionClick?.invoke()
        }
        // Sets the starting enabled state from whatever the form already holds, before any
        // observer has fired.
        updateButtonState()
    }

    private fun observeSignupForm(signupForm: SignUpForm) {
        signupForm.guestCount().observe(viewLifecycleOwner, ::observeGuestCountState)
        signupForm.budget().observe(viewLifecycleOwner, ::observeBudgetState)

        // Second observer on each LiveData, so every post refreshes both the field's enabled state
        // and the button.
        signupForm.guestCount().observe(viewLifecycleOwner, ::observeGuestCountChanged)
        signupForm.budget().observe(viewLifecycleOwner, ::observeBudgetChanged)
    }

    private fun observeGuestCountState(state: SignUpForm.Input<Int>?) {
        // Any state but NotDecided, including null from unparseable text, leaves the field
        // editable.
        binding?.guestCount?.isEnabled = state !is SignUpForm.Input.NotDecided
    }

    private fun observeBudgetState(state: SignUpForm.Input<Int>?) {
        binding?.budget?.isEnabled = state !is SignUpForm.Input.NotDecided
    }

    private fun observeGuestCountChanged(event: SignUpForm.Input<Int>?) {
        updateButtonState()
    }

    private fun observeBudgetChanged(event: SignUpForm.Input<Int>?) {
        updateButtonState()
    }

    private fun updateButtonState() {
        // NotDecided counts as filled, so both switches on enable the button, while an empty or
        // non-numeric field posts null and disables it.
        signupForm?.let { currentForm ->
            binding?.actionButton?.componentEnabled =
                currentForm.guestCount().value != null && currentForm.budget().value != null
        }
    }

    private fun onGuestSwitchChanged(binding: FragmentBudgetGuestBinding, isChecked: Boolean) {
        // forwardInput reads the switch from the view itself, so this posts the same input a text
        // edit would.
        signupForm?.guestCount()?.run { forwardInput(binding.guestCount, binding.guestCountNotDecided, this) }
    }

    private fun onBudgetSwitchChanged(binding: FragmentBudgetGuestBinding, isChecked: Boolean) {
        signupForm?.budget()?.run { forwardInput(binding.budget, binding.budgetNotDecided, this) }
    }

    // Posts NotDecided while the switch is on, otherwise the typed number without its prefix.
    private fun forwardInput(
        textField: GPEditText,
        isUnknown: CompoundButton,
        form: MutableLiveData<SignUpForm.Input<Int>>
    ) {
        // postValue applies the value later on the main thread, so the observers, not this call,
        // update the field and button.
        form.postValue(
            when {
                // With the switch off and prefix "$", text "$150" becomes "150" and posts
                // Value(150); text "" or "1.5" fails toIntOrNull and posts null.
                isUnknown.isChecked -> SignUpForm.Input.NotDecided
                else -> textField.getText()
                    ?.let { text -> textField.prefix?.let { text.removePrefix(it) } ?: text }
                    ?.toIntOrNull()
                    ?.let { SignUpForm.Input.Value(it) }
            }
        )
    }

    companion object Factory {

        fun create(
            actionButtonText: String,
            signupForm: SignUpForm,
            onActionClick: (() -> Unit)?
        ): BudgetGuestFragment {
            return BudgetGuestFragment().apply {
                // Same key that actionButtonText reads back.
                arguments = bundleOf("actionButtonText" to actionButtonText)
                this.signupForm = signupForm
                this.onActionClick = onActionClick
            }
        }
    }
}
