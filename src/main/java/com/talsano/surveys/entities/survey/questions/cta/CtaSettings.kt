package com.talsano.surveys.entities.survey.questions.cta

import android.os.Parcel
import android.os.Parcelable

/** What a call to action's button does, and its own label if the survey gives one. */
sealed class CtaSettings(val buttonText: String?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(javaClass.simpleName)
        dest.writeString(buttonText)
        dest.writeString((this as? ButtonLinkCtaSettings)?.link)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CtaSettings> {
            override fun createFromParcel(parcel: Parcel): CtaSettings {
                val type = parcel.readString()
                val buttonText = parcel.readString()
                val link = parcel.readString()
                return when (type) {
                    ButtonCloseCtaSettings::class.java.simpleName -> ButtonCloseCtaSettings(buttonText)
                    ButtonNextCtaSettings::class.java.simpleName -> ButtonNextCtaSettings(buttonText)
                    else -> ButtonLinkCtaSettings(buttonText, link)
                }
            }

            override fun newArray(size: Int) = arrayOfNulls<CtaSettings>(size)
        }
    }
}

/** The button opens [link]. */
class ButtonLinkCtaSettings(buttonText: String?, val link: String?) : CtaSettings(buttonText)

/** The button closes the survey. */
class ButtonCloseCtaSettings(buttonText: String?) : CtaSettings(buttonText)

/** The button goes on to the next survey point. */
class ButtonNextCtaSettings(buttonText: String?) : CtaSettings(buttonText)
