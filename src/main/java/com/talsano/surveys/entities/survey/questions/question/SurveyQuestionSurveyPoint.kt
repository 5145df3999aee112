/*
 * Carries a question survey point across a Parcel. writeToParcel writes the id, content,
 * description, answer type and answer count, then each answer's id, text and comment. It then
 * hands the settings to SurveyQuestionPointSettings together with the answer type.
 * createFromParcel reads everything in the same order and asks SurveyQuestionPointSettings.create
 * for the settings with that same answer type.
 */
package com.talsano.surveys.entities.survey.questions.question

import android.os.Parcel
import android.os.Parcelable

/** A question point of a survey: its text, the kind of answer it takes and the answers it offers. */
data class SurveyQuestionSurveyPoint(
    val id: Long,
    val content: String?,
    val description: String?,
    val answerType: String,
    val answers: List<QuestionPointAnswer> = emptyList(),
    val settings: SurveyQuestionPointSettings? = null,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(content)
        dest.writeString(description)
        dest.writeString(answerType)
        dest.writeInt(answers.size)
        answers.forEach {
            dest.writeLong(it.id)
            dest.writeString(it.possibleAnswer)
            dest.writeString(it.comment)
        }
        // The settings go last and take answerType, which the reader has already read by that
        // point, so both sides handle the settings with the same type.
        SurveyQuestionPointSettings.writeToParcel(answerType, settings, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SurveyQuestionSurveyPoint> {
            override fun createFromParcel(parcel: Parcel): SurveyQuestionSurveyPoint {
                val id = parcel.readLong()
                val content = parcel.readString()
                val description = parcel.readString()
                // A null answer type read back becomes an empty string.
                val answerType = parcel.readString().orEmpty()
                val answers = List(parcel.readInt()) {
                    QuestionPointAnswer(parcel.readLong(), parcel.readString().orEmpty(), parcel.readString())
                }
                return SurveyQuestionSurveyPoint(
                    id, content, description, answerType, answers,
                    SurveyQuestionPointSettings.create(answerType, parcel)
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<SurveyQuestionSurveyPoint>(size)
        }
    }
}
