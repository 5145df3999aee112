/*
 * Defines an offer that moves between Android components as a Parcel, written and read field by
 * field in one fixed order.
 */
package net.wellavik.launcher.presentation.homescreen.model.offer

import android.os.Parcel
import android.os.Parcelable

/** One deal of a special offer; checked is the user's choice in the dialog. */
data class Offer(
    val id: String,
    val title: String?,
    val description: String?,
    val image: String?,
    var checked: Boolean = false
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(image)
        // Parcel has no boolean writer here, so checked goes out as 1 or 0.
        dest.writeInt(if (checked) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Offer> {
        /**
         * Reads in the exact write order; a null id comes back as an empty string, and only 1
         * restores checked.
         */
        override fun createFromParcel(source: Parcel): Offer = Offer(
            source.readString().orEmpty(), source.readString(), source.readString(), source.readString(), source.readInt() == 1
        )

        override fun newArray(size: Int): Array<Offer?> = arrayOfNulls(size)
    }
}
