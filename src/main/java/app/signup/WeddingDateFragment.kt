/*
 * Lets the user pick a wedding date on a CalendarView and stores it as a Date in the shared
 * SignUpForm. When the view is created, calendar and form are synced one way or the other. Each
 * date change posts a new Date, and an observer on the form's date re-evaluates whether the Next
 * button is enabled. The label comes from the arguments set by create, the form and callback from
 * fields set there.
 */
package app.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.signup.databinding.FragmentWeddingDateBinding
import app.signup.model.SignUpForm
import java.util.Date
import java.util.GregorianCalendar

internal class WeddingDateFragment : Fragment() {

    private var binding: FragmentWeddingDateBinding? = null
    private val actionButtonText: String get() = arguments?.getString("actionButtonText").orEmpty()
    // The shared form and the callback, which a Bundle can't hold, live in fields of this instance only.
    private var signupForm: SignUpForm? = null
    private var onNextClick: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentWeddingDateBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let(this::bindViews)
        // Registered after bindViews, so the date seeded there is delivered to this observer once
        // posted and enables the button.
        signupForm?.let(this::observeSignupForm)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun observeSignupForm(signupForm: SignUpForm) {
        signupForm.weddingDate().observe(viewLifecycleOwner, ::observeDate)
    }

    private fun bindViews(binding: FragmentWeddingDateBinding) {
        signupForm?.let {
            // Seeds the form with the date the calendar shows on open, so Next can enable without
            // a tap; a date already stored is shown on the calendar instead.
            val stored = it.weddingDate().value
            if (stored != null) binding.calendar.date = stored.time
            else it.weddingDate().postValue(Date(binding.calendar.date))
        }
        binding.calendar.setOnDateChangeListener(this::onDateChanged)
        binding.actionButton.text = actionButtonText
        binding.actionButton.setSafeOnClickListener { onNextClick?.invoke() }

        // Runs before a seeded date has been applied by postValue, so the button can start
        // disabled until observeDate fires.
        updateNextButton()
    }

    private fun observeDate(it: Date?) {
        updateNextButton()
    }

    private fun onDateChanged(calendarView: CalendarView, year: Int, month: Int, day: Int) {
        // CalendarView gives a zero-based month, which GregorianCalendar also takes, so it passes
        // through unchanged; the time is local midnight of that day.
        signupForm?.weddingDate()?.postValue(GregorianCalendar(year, month, day).time)
    }

    private fun updateNextButton() {
        signupForm?.let {
            // Any stored date enables Next; no range check is made on it.
            binding?.actionButton?.componentEnabled = it.weddingDate().value != null
        }
    }

    companion object Factory {

        fun create(
            actionButtonText: String,
            signupForm: SignUpForm,
            onNextClick: (() -> Unit)?
        ): WeddingDateFragment {
            return WeddingDateFragment().apply {
                // Same key that actionButtonText reads back.
                arguments = bundleOf("actionButtonText" to actionButtonText)
                this.signupForm = signupForm
                this.onNextClick = onNextClick
            }
        }
    }
}
