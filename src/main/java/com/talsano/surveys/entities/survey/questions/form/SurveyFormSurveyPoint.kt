/*
 * Carries a contact-form survey point across a Parcel, writing its fields by hand because
 * SurveyFormField is not Parcelable. writeToParcel stores the id, the field count, and then each
 * field's type, label and a 1/0 required flag. CREATOR rebuilds the list by reading that many
 * entries in the same order.
 */
package com.talsano.surveys.entities.survey.questions.form

import android.os.Parcel
import android.os.Parcelable

/** A contact-form point of a survey; f() is its fields, in the order they are shown. */
data class SurveyFormSurveyPoint(
    val id: Long,
    val fields: List<SurveyFormField>,
) : Parcelable {

    fun f(): List<SurveyFormField> = fields

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(fields.size)
        fields.forEach {
            dest.writeString(it.fieldType)
            dest.writeString(it.label)
            dest.writeInt(if (it.required) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SurveyFormSurveyPoint> {
            // A null field type read back becomes an empty string, while a null label stays null.
            override fun createFromParcel(parcel: Parcel) = SurveyFormSurveyPoint(
                parcel.readLong(),
                List(parcel.readInt()) { SurveyFormField(parcel.readString().orEmpty(), parcel.readString(), parcel.readInt() == 1) }
            )

            override fun newArray(size: Int) = arrayOfNulls<SurveyFormSurveyPoint>(size)
        }
    }
}
