/*
 * Carries one hired vendor's display fields and optional analytics event between components
 * through an Android Parcel. writeToParcel writes the four strings and then the tracking event as
 * a Serializable, and CREATOR reads them back in exactly that order, so a field added or moved in
 * one place must be mirrored in the other.
 */
package net.wellavik.launcher.presentation.bralaria.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

@Keep
class BralaRiaHiredVendor(
    val name: String?,
    val image: String?,
    val categoryName: String?,
    val url: String?,
    val tracking: GoogleAnalyticsEvent?
) : Parcelable {
    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(name)
            writeString(image)
            writeString(categoryName)
            writeString(url)
            writeSerializable(tracking)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BralaRiaHiredVendor> = object : Parcelable.Creator<BralaRiaHiredVendor> {
            override fun createFromParcel(inParcel: Parcel): BralaRiaHiredVendor {
                // Reads the fields in the same order writeToParcel wrote them; a null tracking
                // value reads back as null because the cast is to a nullable type.
                return BralaRiaHiredVendor(
                    name = inParcel.readString(),
                    image = inParcel.readString(),
                    categoryName = inParcel.readString(),
                    url = inParcel.readString(),
                    tracking = inParcel.readSerializable() as GoogleAnalyticsEvent?
                )
            }

            override fun newArray(size: Int): Array<BralaRiaHiredVendor?> {
                return arrayOfNulls(size)
            }
        }
    }
}
