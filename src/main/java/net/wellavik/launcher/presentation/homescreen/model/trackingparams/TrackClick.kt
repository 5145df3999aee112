/*
 * Carries the parameters of one click-tracking event and turns them into a JavaScript analytics
 * call when the required fields are set. It also writes itself to an Android Parcel and reads
 * itself back. The Parcel holds three strings, then each nullable Int as a flag followed by its
 * value, then four strings. Creator must read these in exactly the order writeToParcel writes
 * them.
 */
package net.wellavik.launcher.presentation.homescreen.model.trackingparams

import android.os.Parcel
import android.os.Parcelable

data class TrackClick(
    val category: String?,
    val action: String?,
    val label: String?,
    val value: Int?,
    val nonInteraction: Int?,
    val vendorId: String?,
    val href: String?,
    val thumbId: String?,
    val originZone: String?
) : Parcelable {

    /**
     * All five fields must be set, and an empty string counts as missing; vendorId, href, thumbId
     * and originZone are not needed.
     */
    private fun areParamsValid(): Boolean =
        !category.isNullOrEmpty() &&
            !action.isNullOrEmpty() &&
            !label.isNullOrEmpty() &&
            nonInteraction != null &&
            value != null

    // Escapes text placed inside a single-quoted JavaScript string literal
    private fun jsEscape(text: String?): String? =
        text?.replace("\\", "\\\\")?.replace("'", "\\'")

    /**
     * Gives null when the fields are incomplete. For example, category "home", action "tap", label
     * "it's", nonInteraction 1 and value 5 give ga_trackEventAll('home', 'tap', 'it\'s', 1, 5);.
     */
    val javascript: String? get() =
        if (areParamsValid()) {
            "ga_trackEventAll(" +
                "'" + jsEscape(category) + "', " +
                "'" + jsEscape(action) + "', " +
                "'" + jsEscape(label) + "', " +
                nonInteraction.toString() + ", " +
                value.toString() +
                ");"
        } else {
            null
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(category)
        out.writeString(action)
        out.writeString(label)
        // Writes flag 0 for null, or flag 1 followed by the value, so a null stays distinct from a
        // real 0.
        if (value == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(value)
        }
        if (nonInteraction == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(nonInteraction)
        }
        out.writeString(vendorId)
        out.writeString(href)
        out.writeString(thumbId)
        out.writeString(originZone)
    }

    class Creator : Parcelable.Creator<TrackClick> {
        override fun createFromParcel(parcel: Parcel): TrackClick =
            TrackClick(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let {
                    // Reads the value only when the flag is nonzero, which mirrors the
                    // flag-then-value layout that writeToParcel writes.
                    if (it == 0) null else parcel.readInt()
                },
                parcel.readInt().let {
                    if (it == 0) null else parcel.readInt()
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

        override fun newArray(size: Int): Array<TrackClick?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrackClick> = Creator()
    }
}
