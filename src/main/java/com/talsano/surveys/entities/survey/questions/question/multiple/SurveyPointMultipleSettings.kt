/*
 * Settings of a multiple-choice question, carried through a Parcel as a single string, the hint.
 * writeToParcel writes it and CREATOR reads exactly that one string back, so a null hint comes
 * back null. As a SurveyQuestionPointSettings it fits a question point's settings.
 */
package com.talsano.surveys.entities.survey.questions.question.multiple

import android.os.Parcel
import android.os.Parcelable
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionPointSettings

/** The settings of the multiple-choice question: the hint its answer field shows, if any. */
class SurveyPointMultipleSettings(val hint: String?) : SurveyQuestionPointSettings(), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(hint)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SurveyPointMultipleSettings> {
            override fun createFromParcel(parcel: Parcel) = SurveyPointMultipleSettings(parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<SurveyPointMultipleSettings>(size)
        }
    }
}
