/*
 * Builds a survey form screen from the SurveyFormSurveyPoint stored in the fragment arguments,
 * adding one child to formContainer per entry of surveyPoint.f(): a CheckboxValidationView for
 * "confirmation", a DisclaimerView for "security_info" and a MicroTalsanoTextInput for any other
 * fieldType. validateAnswers, collectAnswers and updateNextButtonState walk the same entries by
 * index and read the child at that index, so they depend on the children keeping entry order. Each
 * create function reads the lateinit colorScheme, and addFormFields writes to the lateinit
 * formContainer. applyColorScheme and bindViews must therefore run before setupContent, or an
 * UninitializedPropertyAccessException is thrown.
 */
package app.survey.form

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.survey.manager.DispositionBinding
import app.survey.manager.LayoutResources
import app.survey.manager.R
import app.survey.theme.ThemedSurveyBase
import app.survey.validation.FieldValidators
import app.survey.views.CheckboxValidationView
import app.survey.views.DisclaimerView
import com.talsano.surveys.entities.attributes.MicroTalsanoTextInputStyle
import com.talsano.surveys.entities.survey.questions.form.SurveyFormField
import com.talsano.surveys.entities.survey.questions.form.SurveyFormSurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.entities.views.AnswerableView
import com.talsano.surveys.entities.views.InitialValidationView
import com.talsano.surveys.entities.views.ValidationView
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.widgets.MicroTalsanoTextInput

class SurveyFormFragment : ThemedSurveyBase<MicroColorScheme>() {

    /**
     * Null until setupContent reads it from the arguments; while it is null, validation passes and
     * no answers are collected.
     */
    private var surveyPoint: SurveyFormSurveyPoint? = null
    private lateinit var colorScheme: MicroColorScheme
    private lateinit var formContainer: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutResources.TALSANO_FORM_LAYOUT, container, false)

    override fun setupContent(savedInstanceState: Bundle?) {
        // getParcelable returns null when the key is missing, and addFormFields then adds no
        // children.
        surveyPoint = arguments?.getParcelable(SURVEY_POINT)
        addFormFields(surveyPoint)
    }

    override fun bindViews(view: View) {
        formContainer = view.findViewById(R.id.fragment_micro_form_forms)
    }

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        this.colorScheme = colorScheme
    }

    // Every view is validated, so each invalid field can show its own error.
    override fun validateAnswers(): Boolean {
        var isAnyViewInvalid = false
        // getChildAt returns null for an index past the last child, and mapNotNull drops those
        // indices instead of failing.
        surveyPoint?.f()
            ?.indices
            ?.mapNotNull { formContainer.getChildAt(it) }
            ?.filterIsInstance<ValidationView<*>>()
            ?.forEach { if (!it.b()) isAnyViewInvalid = true }
        // With a null surveyPoint the chain stops at the first safe call, so the method returns
        // true.
        return !isAnyViewInvalid
    }

    override fun collectAnswers(): MutableList<SurveyAnswer> {
        val answers = mutableListOf<SurveyAnswer>()

        // Child views are added in the order of the form fields, so a field's index is its view's index.
        surveyPoint?.f()?.let { surveyFormFields ->
            surveyFormFields.forEachIndexed { index, surveyFormField ->
                val view = formContainer.getChildAt(index)
                // Children that are not AnswerableView add nothing, so the list can hold fewer
                // answers than there are entries.
                if (view is AnswerableView<*>) {
                    answers.add(SurveyAnswer().apply {
                        f = surveyFormField.fieldType
                        c = view.getAnswer()
                    })
                }
            }
        }
        return answers
    }

    private fun addFormFields(surveyPoint: SurveyFormSurveyPoint?) {
        // The fieldType string alone picks the view kind, so an unlisted type such as "phone"
        // falls through to a text input.
        surveyPoint?.f()?.forEach { surveyFormField ->
            when (surveyFormField.fieldType) {
                "confirmation" -> {
                    createConfirmationView(surveyFormField)?.let { formContainer.addView(it) }
                }

                "security_info" -> {
                    createSecurityInfoView(surveyFormField)?.let { formContainer.addView(it) }
                }

                else -> {
                    val view = createTextInput(surveyFormField)
                    // Only text inputs get these params with a bottom margin; the other two kinds
                    // are added with the container's default params.
                    val layoutParams = createFormFieldLayoutParams()

                    if (view != null) {
                        formContainer.addView(view, layoutParams)
                    }
                }
            }
        }
    }

    /**
     * Returns null while the fragment has no context, and the caller then adds nothing for this
     * field.
     */
    private fun createConfirmationView(surveyFormField: SurveyFormField): CheckboxValidationView? =
        context?.let { context ->
            CheckboxValidationView(context).apply {
                setInputLabel(surveyFormField.label)
                applyColorScheme(colorScheme)
                // The validator and its error message are both chosen by fieldType.
                val validator = FieldValidators.confirmationValidator(surveyFormField.fieldType)
                setValidation(FieldValidators.errorMessage(context, surveyFormField.fieldType), validator)
            }
        }

    private fun createSecurityInfoView(surveyFormField: SurveyFormField): DisclaimerView? =
        context?.let { context ->
            DisclaimerView(context).apply {
                applyColorScheme(colorScheme)
                setDisclaimerLabel(surveyFormField.label)
            }
        }

    private fun createTextInput(surveyFormField: SurveyFormField) =
        context?.let {
            MicroTalsanoTextInput(it).apply {
                setInputStyle(MicroTalsanoTextInputStyle.FORM)
                inputType = inputTypeFor(surveyFormField.fieldType)
                e(colorScheme)
                h("", false) { updateNextButtonState() }
                // A required field labelled "Email" is shown as "Email*", while an optional one
                // keeps its plain label.
                setInputLabel("${surveyFormField.label}${if (surveyFormField.required) REQUIRED_FIELD_SYMBOL else ""}")
                // Optional text inputs get no validator and no constraint from FieldValidators.
                if (surveyFormField.required) {
                    val validator = FieldValidators.textValidator(surveyFormField.fieldType)
                    i(
                        FieldValidators.errorMessage(context, surveyFormField.fieldType),
                        validator
                    )
                    g(FieldValidators.fieldConstraint(surveyFormField.fieldType))
                }
            }
        }

    private fun createFormFieldLayoutParams() = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        // getDimensionPixelSize turns the dimension resource into whole pixels for the current
        // screen density.
        bottomMargin = resources.getDimensionPixelSize(DispositionBinding.TALSANO_FORM_FIELD_VERTICAL_MARGIN)
    }

    /**
     * Unlike validateAnswers, this checks children that implement InitialValidationView through
     * a(). It pushes the outcome to validationListener instead of returning it, and true means no
     * such child returned false.
     */
    private fun updateNextButtonState() {
        var isAnyViewInvalid = false
        surveyPoint?.f()
            ?.indices
            ?.mapNotNull { index -> formContainer.getChildAt(index) }
            ?.filterIsInstance<InitialValidationView>()
            ?.forEach { if (!it.a()) isAnyViewInvalid = true }

        validationListener.onValidationChanged(!isAnyViewInvalid)
    }

    /**
     * The point travels in the arguments bundle under SURVEY_POINT, which setupContent reads back;
     * Fragment arguments are kept when the system recreates the fragment.
     */
    object FormFragmentFactory {
        @JvmStatic
        fun newInstance(formPoint: SurveyFormSurveyPoint): SurveyFormFragment =
            SurveyFormFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable(SURVEY_POINT, formPoint)
                arguments = bundle
            }
    }

    companion object {

        private const val SURVEY_POINT = "SURVEY_POINT"
        private const val REQUIRED_FIELD_SYMBOL = "*"
    }
}
