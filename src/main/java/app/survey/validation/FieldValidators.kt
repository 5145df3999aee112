package app.survey.validation

import android.content.Context
import android.util.Patterns
import net.wellavik.launcher.R

/** The checks, error texts and length limits of a survey form's fields, by field type. */
object FieldValidators {

    /** A text field is filled; an email or website field also has that shape. */
    @JvmStatic
    fun textValidator(fieldType: String): (String) -> Boolean = { text ->
        val value = text.trim()
        when (fieldType) {
            "email" -> Patterns.EMAIL_ADDRESS.matcher(value).matches()
            "website" -> Patterns.WEB_URL.matcher(value).matches()
            "phone" -> Patterns.PHONE.matcher(value).matches()
            else -> value.isNotEmpty()
        }
    }

    /** A confirmation must be ticked. */
    @JvmStatic
    fun confirmationValidator(fieldType: String): (Boolean) -> Boolean = { checked -> checked }

    @JvmStatic
    fun errorMessage(context: Context, fieldType: String): String = context.getString(
        when (fieldType) {
            "email" -> R.string.p15_survey_invalid_email
            "confirmation" -> R.string.p15_survey_confirmation_required
            else -> R.string.p15_survey_field_required
        }
    )

    /** The longest text a field takes. */
    @JvmStatic
    fun fieldConstraint(fieldType: String): Int = when (fieldType) {
        "phone" -> 20
        "first_name", "last_name" -> 50
        else -> 250
    }
}
