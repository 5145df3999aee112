/*
 * Carries a net promoter point across a Parcel. After the id and content, writeToParcel writes a
 * 1/0 flag for whether settings exist, and only on 1 does it write the left and right labels.
 * CREATOR reads the flag first and reads the two strings only when it is 1, which keeps the reader
 * aligned when settings are absent.
 */
package com.talsano.surveys.entities.survey.questions.nps

import android.os.Parcel
import android.os.Parcelable

/** A net promoter question of a survey, with the labels of its scale. */
data class SurveyNpsSurveyPoint(
    val id: Long,
    val content: String?,
    val settings: SurveyNpsPointSettings?,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(content)
        dest.writeInt(if (settings == null) 0 else 1)
        settings?.let {
            dest.writeString(it.leftDescription)
            dest.writeString(it.rightDescription)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SurveyNpsSurveyPoint> {
            override fun createFromParcel(parcel: Parcel) = SurveyNpsSurveyPoint(
                parcel.readLong(), parcel.readString(),
                if (parcel.readInt() == 1) SurveyNpsPointSettings(parcel.readString(), parcel.readString()) else null
            )

            override fun newArray(size: Int) = arrayOfNulls<SurveyNpsSurveyPoint>(size)
        }
    }
}
