/*
 * Settings of a text question, carried through a Parcel as one string, the hint. writeToParcel
 * writes it and CREATOR reads that single string back, so a null hint stays null. Being a
 * SurveyQuestionPointSettings, it can be a question point's settings.
 */
package com.talsano.surveys.entities.survey.questions.question.text

import android.os.Parcel
import android.os.Parcelable
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionPointSettings

/** The settings of the text question: the hint its answer field shows, if any. */
class SurveyPointTextSettings(val hint: String?) : SurveyQuestionPointSettings(), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(hint)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SurveyPointTextSettings> {
            override fun createFromParcel(parcel: Parcel) = SurveyPointTextSettings(parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<SurveyPointTextSettings>(size)
        }
    }
}
