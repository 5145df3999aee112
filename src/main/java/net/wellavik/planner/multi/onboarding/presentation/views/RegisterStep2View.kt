/*
 * A FrameLayout form for the second registration step: country, town and date drop-downs, a
 * legal-conditions checkbox with linked text, a newsletter checkbox and a register button. Callers
 * assign callbacks whose setters wire listeners or picker modes onto the bound views at assignment
 * time. The caller also sets the chosen country id and city, while the date arrives through the
 * date picker's callback. A register tap runs the validity getters, which set or clear error text
 * as a side effect, and then either asks for legal acceptance in a dialog or invokes the register
 * callback.
 */
package net.wellavik.planner.multi.onboarding.presentation.views

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.fromHtml
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toHtml
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import onboarding.accessibility.RegisterStep2Accessibility
import databinding.RegisterStep2Binding
import app.flags.FeatureFlags
import onboarding.R
import org.jsoup.Jsoup
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import net.wellavik.planner.features.city_search.models.City
import java.text.DateFormat
import java.util.Calendar
import java.util.Locale

class RegisterStep2View
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : FrameLayout(
            context,
            attrs,
            defStyleAttr,
        ),
        RegisterStep2Accessibility, KoinComponent {
        // Injected lazily through Koin, which is why the class implements KoinComponent; it is
        // first read in init.
        private val flagSystemManager: FeatureFlags by inject()

        // Inflated with this view as parent, so the layout is attached during construction; the
        // property overrides the one from RegisterStep2Accessibility.
        override val viewBinding: RegisterStep2Binding = RegisterStep2Binding.inflate(LayoutInflater.from(context), this)

        // Written only by onDatePicked and reset by clearForm; validDate checks this, not the
        // drop-down text.
        var dateSelected: Calendar? = null
            private set
        // When true, validDate short-circuits to true, so a missing date never blocks
        // registration.
        private var dateOptional: Boolean = false

        var onRegisterClicked: (() -> Unit)? = null
            set(
                value,
            ) {
                // Each assignment installs a new listener that captures this value, so a later
                // assignment replaces the behaviour. Assigning null still installs a listener that
                // validates but invokes nothing.
                viewBinding.registerButton.setSafeOnClickListener {
                    // Validation runs on every tap and updates the drop-down error texts as it
                    // goes.
                    if (isFieldsStep2Valid) {
                        // Check legal
                        if (checkLegalVisible && !legalChecked) {
                            // Accepting in the dialog only ticks the checkbox and does not invoke
                            // the callback, so the user must tap register again to proceed.
                            context
                                .buildAlertDialog(
                                    message = R.string.legal_conditions_dialog_message,
                                    positiveButton =
                                        AlertDialogButton(R.string.accept) { dialog, _ ->
                                            legalChecked = true
                                            dialog.dismiss()
                                        },
                                    negativeButton =
                                        AlertDialogButton(R.string.cancel) { dialog, _ ->
                                            dialog.dismiss()
                                        },
                                ).show()
                        } else {
                            value?.invoke()
                        }
                    } else {
                        // The scroll is posted, so it runs after pending layout.
                        scrollToBottom()
                    }
                }
                field = value
            }

        var checkLegalVisible: Boolean = true
            set(
                value,
            ) {
                // Only the checkbox is hidden; while this is false, the register click skips the
                // legal check.
                viewBinding.ivLegalConditions
                    .visibleOrGone(value)
                field = value
            }

        var newsLetterVisible: Boolean = true
            set(
                value,
            ) {
                viewBinding.rlNewsLetterCheck
                    .visibleOrGone(value)
                field = value
            }

        var locationHint: Pair<String, String> = Pair("", "")
            set(
                value,
            ) {
                // The first value becomes the town drop-down's top label and the second its
                // placeholder.
                field = value
                viewBinding.townDropDown.setTopLabel(value.first)
                viewBinding.townDropDown.setPlaceHolder(value.second)
            }

        var onLegalTermsClicked: (() -> Unit)? = null
        var onPrivacyPolicyClicked: (() -> Unit)? = null

        var onCountryClicked: (() -> Unit)? = null
            set(
                value,
            ) {
                // A non-null callback puts the country drop-down in a custom picker mode that
                // calls it; null passes a null mode.
                viewBinding.countryDropDown.setPickerMode(value?.let { GPDropDownMode.Custom(it) })
                field = value
            }

        var onTownClicked: (() -> Unit)? = null
            set(
                value,
            ) {
                viewBinding.townDropDown.setPickerMode(value?.let { GPDropDownMode.Custom(it) })
                field = value
            }

        // No backing field: the checkbox view holds the state.
        private var legalChecked: Boolean
            get() = viewBinding.ivLegalConditions.checked
            set(
                value,
            ) {
                viewBinding.ivLegalConditions.checked = value
            }

        // Reads as an empty string when the drop-down has no text.
        private var date: String
            get() = viewBinding.dateDropDown.text ?: ""
            set(
                value,
            ) {
                viewBinding.dateDropDown.setText(value)
            }

        var country: String
            get() = viewBinding.countryDropDown.text ?: ""
            set(
                value,
            ) {
                viewBinding.countryDropDown.setText(value)
            }

        var town: String
            get() = viewBinding.townDropDown.text ?: ""
            set(
                value,
            ) {
                viewBinding.townDropDown.setText(value)
            }

        var newsLetterChecked: Boolean
            get() = viewBinding.newsLetterCheckBox.checked
            set(
                value,
            ) {
                viewBinding.newsLetterCheckBox.checked = value
            }

        var onBackClicked: (() -> Unit)? = null
            set(
                value,
            ) {
                viewBinding.back.setSafeOnClickListener { value?.invoke() }
                viewBinding.cancel.setSafeOnClickListener { value?.invoke() }

                field = value
            }

        // Set by the caller after a pick; validity depends only on these being non-null, not on
        // the drop-down text.
        var selectedCountryId: String? = null
        var selectedCity: City? = null

        // Every read has a side effect: it shows the empty-country error when the id is null and
        // clears it otherwise.
        private val validCountry: Boolean
            get() =
                (selectedCountryId != null).also {
                    viewBinding.countryDropDown.setError(
                        if (it) null else context.getString(R.string.country_picker_error_empty_drop_down),
                    )
                }

        private val validTown: Boolean
            get() =
                (selectedCity != null).also {
                    viewBinding.townDropDown.setError(
                        if (it) null else context.getString(R.string.city_autocomplete_error_wrong_city),
                    )
                }

        // An optional date is always valid and never shows an error
        private val validDate: Boolean
            get() =
                dateOptional ||
                    (dateSelected != null).also {
                        viewBinding.dateDropDown.setError(
                            if (it) null else context.getString(R.string.date_drop_down_error),
                        )
                    }

        // The when stops at the first failing check, so only that field gets an error and an
        // accessibility announcement on this pass. For example, with both country and city null,
        // only the country error is set, and the town error is set on a later tap.
        private val isFieldsStep2Valid: Boolean
            get() =
                when {
                    !validCountry -> {
                        viewBinding.countryDropDown.playAccessibilityError(
                            context.getString(R.string.view_error),
                        )
                        false
                    }

                    !validTown -> {
                        viewBinding.townDropDown.playAccessibilityError(
                            context.getString(R.string.view_error),
                        )
                        false
                    }

                    !validDate -> {
                        viewBinding.dateDropDown.playAccessibilityError(
                            context.getString(R.string.view_error),
                        )
                        false
                    }

                    else -> true
                }

        init {
            // The country drop-down is editable only while the role-selection flag is off.
            viewBinding.countryDropDown.isEnabled = !flagSystemManager.isRoleSelectionEnabled()
            // A date picked here is delivered as epoch milliseconds to onDatePicked.
            viewBinding.dateDropDown.setPickerMode(
                GPDropDownMode.Date(
                    format = 1,
                    onDateSelected = ::onDatePicked,
                ),
            )
            setupTextWithDynamicLinks(viewBinding.tvLegalConditions)
            viewBinding.ivLegalConditions.setOnClickListener(::onLegalCheckClick)
            // Uses the same EULA string as the visible text, with the register button label
            // substituted and the HTML stripped to plain text.
            viewBinding.ivLegalConditions.accessibilityDescription = context.getString(R.string.eula_text, viewBinding.registerButton.text).fromHtml().toString()
            viewBinding.newsLetterCheckBox.setOnClickListener(::onNewsLetterClick)
            viewBinding.newsLetterCheckBox.accessibilityDescription = context.getString(R.string.news_letter_check_question)

            // Without a visible cancel button the register button gets its own bottom margin
            if (viewBinding.cancel.visibility != VISIBLE) {
                // This cast requires the register button's parent to be a ConstraintLayout.
                val layoutParams = viewBinding.registerButton.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomMargin = context.resources.getDimension(R.dimen.corp_onboarding_register_padding).toInt()
                viewBinding.registerButton.layoutParams = layoutParams
            }
        }

        // Jsoup finds the anchors in the raw HTML, while the spans are placed on the rendered
        // plain text. Each anchor is matched by searching the rendered text for its link text.
        private fun setupTextWithDynamicLinks(textView: TextView) {
            val eulaString = textView.context.getString(R.string.eula_text, viewBinding.registerButton.text)
            val elements = Jsoup.parse(eulaString)
            val linkElements = elements.select("a[href]")
            val sb = eulaString.toHtml().toString()
            val spannedString = SpannableStringBuilder(sb)
            for (link in linkElements) {
                val linkHref = link.attributes().get("href")
                // The anchor's first child node supplies the text that is searched for in the
                // rendered string.
                val linkText = link.childNode(0).toString()
                // indexOf returns the first occurrence, so if the link text also appears earlier
                // in the sentence, the span covers that earlier occurrence.
                val linkTextStartIndex = spannedString.toString().indexOf(linkText)
                val linkTextEndIndex = linkTextStartIndex + linkText.length
                spannedString.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // Only the hrefs terms: and privacy: trigger a callback; any other
                            // href does nothing when tapped.
                            when (linkHref) {
                                "terms:" -> onLegalTermsClicked?.invoke()
                                "privacy:" -> onPrivacyPolicyClicked?.invoke()
                            }
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            // The default ClickableSpan drawing is kept, and the underline is
                            // forced on explicitly.
                            ds.isUnderlineText = true
                        }
                    },
                    linkTextStartIndex,
                    linkTextEndIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                )
            }
            val colorSpan = ForegroundColorSpan(textView.context.color(R.color.legal_conditions_text))
            // The colour span spans the whole text, including the link ranges.
            spannedString.setSpan(colorSpan, 0, spannedString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            textView.text = spannedString
            // A transparent highlight hides the background flash when a link is pressed.
            textView.highlightColor = Color.TRANSPARENT
            // Without LinkMovementMethod, the ClickableSpans would not receive taps.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }

        // The millis are placed in a Calendar in the default time zone and shown as a long-style
        // date in the default locale. The Calendar is then stored as the selection.
        private fun onDatePicked(millis: Long) {
            val flashCalendar = Calendar.getInstance()
            flashCalendar.timeInMillis = millis
            date = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(flashCalendar.time)
            dateSelected = flashCalendar
            // The value is discarded; the read runs only to clear the date error now that a date
            // is set.
            validDate
        }

        private fun onLegalCheckClick(view: View) {
            // Toggles the checkbox state directly on each click.
            legalChecked = !legalChecked
        }

        private fun onNewsLetterClick(view: View) {
            newsLetterChecked = !newsLetterChecked
        }

        private fun scrollToBottom() {
            viewBinding.scrollView.post {
                viewBinding.scrollView.fullScroll(FOCUS_DOWN)
            }
        }

        // Affects only later validations; it does not clear an error already shown on the date
        // drop-down.
        fun setDateOptional(dateOptional: Boolean) {
            this.dateOptional = dateOptional
        }

        fun hideLoading() {
            // The loading state lives on the register button itself.
            viewBinding.registerButton.isLoading = false
        }

        fun showLoading() {
            viewBinding.registerButton.isLoading = true
        }

        fun initAccessibility() {
            // Calls the accessibility helper on this view first, then sets focus through the
            // binding.
            disableForAccessibility()
            viewBinding.focusAccessibility()
        }

        fun clearForm() {
            // The country text and selectedCountryId are left unchanged, and the newsletter box
            // returns to checked rather than unchecked.
            date = ""
            town = ""
            dateSelected = null
            selectedCity = null
            legalChecked = false
            newsLetterChecked = true
        }
    }
