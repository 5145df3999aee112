/*
 * Passes the special-offer dialog's data through a Parcel. writeToParcel writes the offers, then
 * the title, then the URL, and createFromParcel must read them back in that same order.
 */
package net.wellavik.launcher.presentation.homescreen.model.offer

import android.os.Parcel
import android.os.Parcelable

/** The deals the home screen offers in its special-offer dialog, with the link to all deals. */
data class SpecialOffer(
    val offers: List<Offer>,
    val viewAllTitle: String?,
    val viewAllUrl: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(offers)
        dest.writeString(viewAllTitle)
        dest.writeString(viewAllUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SpecialOffer> {
        /**
         * A null list or URL is read back as empty, which keeps the non-null fields non-null.
         */
        override fun createFromParcel(source: Parcel): SpecialOffer = SpecialOffer(
            source.createTypedArrayList(Offer.CREATOR).orEmpty(), source.readString(), source.readString().orEmpty()
        )

        override fun newArray(size: Int): Array<SpecialOffer?> = arrayOfNulls(size)
    }
}
