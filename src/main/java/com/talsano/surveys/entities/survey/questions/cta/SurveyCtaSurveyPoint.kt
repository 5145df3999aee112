/*
 * Carries a call-to-action survey point across a Parcel. writeToParcel stores the id, description,
 * content and then the CTA settings as a nested Parcelable. CREATOR reads the same four values
 * back in that order, so a change to either side must be mirrored on the other.
 */
package com.talsano.surveys.entities.survey.questions.cta

import android.os.Parcel
import android.os.Parcelable

/** A call-to-action point of a survey: an introduction, a title and a button. */
data class SurveyCtaSurveyPoint(
    val id: Long,
    val description: String?,
    val content: String?,
    val ctaSettings: CtaSettings?,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(description)
        dest.writeString(content)
        // A null ctaSettings is written as a null marker and read back as null.
        dest.writeParcelable(ctaSettings, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SurveyCtaSurveyPoint> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(parcel: Parcel) = SurveyCtaSurveyPoint(
                parcel.readLong(), parcel.readString(), parcel.readString(),
                parcel.readParcelable(CtaSettings::class.java.classLoader)
            )

            override fun newArray(size: Int) = arrayOfNulls<SurveyCtaSurveyPoint>(size)
        }
    }
}
