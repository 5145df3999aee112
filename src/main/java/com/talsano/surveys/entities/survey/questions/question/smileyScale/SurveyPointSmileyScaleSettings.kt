/*
 * Holds the two end labels of a smiley scale, with c() and d() returning the left and right label.
 * Through a Parcel it writes the left label and then the right one. CREATOR reads two strings in
 * that same order, so swapping either side would swap the labels. Null labels come back as null.
 */
package com.talsano.surveys.entities.survey.questions.question.smileyScale

import android.os.Parcel
import android.os.Parcelable
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionPointSettings

/** The labels of a smiley scale's ends: c() under the unhappiest face, d() under the happiest. */
class SurveyPointSmileyScaleSettings(
    val leftDescription: String?,
    val rightDescription: String?,
) : SurveyQuestionPointSettings(), Parcelable {

    fun c(): String? = leftDescription
    fun d(): String? = rightDescription

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(leftDescription)
        dest.writeString(rightDescription)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SurveyPointSmileyScaleSettings> {
            override fun createFromParcel(parcel: Parcel) =
                SurveyPointSmileyScaleSettings(parcel.readString(), parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<SurveyPointSmileyScaleSettings>(size)
        }
    }
}
