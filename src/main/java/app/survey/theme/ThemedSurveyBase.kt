/*
 * Gives themed survey styles a mapping from survey field-type keys to Android keyboard input
 * types.
 */
package app.survey.theme

import android.text.InputType
import com.talsano.surveys.entities.survey.theme.ColorScheme
import survey2.ThemedStyleBase

abstract class ThemedSurveyBase<T : ColorScheme> : ThemedStyleBase<T>() {
    /**
     * Name fields capitalise each word, and email and website use their text variations. For
     * example, "email" yields TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_EMAIL_ADDRESS. Any
     * unlisted key falls back to plain text.
     */
    fun inputTypeFor(fieldType: String): Int = when (fieldType) {
        "first_name" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
        "last_name" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
        "email" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        "website" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
        "phone" -> InputType.TYPE_CLASS_PHONE
        else -> InputType.TYPE_CLASS_TEXT
    }
}
