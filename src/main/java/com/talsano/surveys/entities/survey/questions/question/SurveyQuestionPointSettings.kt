/*
 * Routes parceling of question point settings through an answer type string, so one field can hold
 * any of five settings subclasses. create reads the parcel through the matching subclass CREATOR,
 * and writeToParcel writes through the matching subclass. Neither method records the type in the
 * parcel. Both sides must therefore be given the same answerType and be called at the same parcel
 * position.
 */
package com.talsano.surveys.entities.survey.questions.question

import android.os.Parcel

import com.talsano.surveys.entities.survey.questions.question.date.SurveyPointDateSettings
import com.talsano.surveys.entities.survey.questions.question.multiple.SurveyPointMultipleSettings
import com.talsano.surveys.entities.survey.questions.question.single.SurveyPointSingleSettings
import com.talsano.surveys.entities.survey.questions.question.smileyScale.SurveyPointSmileyScaleSettings
import com.talsano.surveys.entities.survey.questions.question.text.SurveyPointTextSettings

public open class SurveyQuestionPointSettings {
    internal companion object {
        @JvmStatic
        fun create(answerType: String, parcel: Parcel): SurveyQuestionPointSettings? {
            // An unknown answerType returns null without reading anything. For example, "rating"
            // leaves the parcel position unchanged.
            return when (answerType) {
                "single" -> SurveyPointSingleSettings.CREATOR.createFromParcel(parcel)
                "multiple" -> SurveyPointMultipleSettings.CREATOR.createFromParcel(parcel)
                "smiley_scale" -> SurveyPointSmileyScaleSettings.CREATOR.createFromParcel(parcel)
                "text" -> SurveyPointTextSettings.CREATOR.createFromParcel(parcel)
                "date" -> SurveyPointDateSettings.CREATOR.createFromParcel(parcel)
                else -> null
            }
        }

        @JvmStatic
        fun writeToParcel(
            answerType: String,
            questionPointSettings: SurveyQuestionPointSettings?,
            parcel: Parcel,
            flags: Int
        ) {
            // Writes only when the settings object is the subclass named by answerType. A null
            // object, a mismatched subclass or an unknown type writes nothing, and create would
            // then read the bytes that follow as settings of that type.
            when (answerType) {
                "single" -> {
                    (questionPointSettings as? SurveyPointSingleSettings)?.writeToParcel(parcel,
                        flags)
                }
                "multiple" -> {
                    (questionPointSettings as? SurveyPointMultipleSettings)?.writeToParcel(parcel,
                        flags)
                }
                "smiley_scale" -> {
                    (questionPointSettings as? SurveyPointSmileyScaleSettings)?.writeToParcel(
                        parcel,
                        flags
                    )
                }
                "text" -> {
                    (questionPointSettings as? SurveyPointTextSettings)?.writeToParcel(parcel,
                        flags)
                }
                "date" -> {
                    (questionPointSettings as? SurveyPointDateSettings)?.writeToParcel(parcel,
                        flags)
                }
            }
        }
    }
}
