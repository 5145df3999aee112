/*
 * Carries a model with all-nullable fields through an Android Parcel: writeToParcel flattens it
 * and BralaRiaCreator.createFromParcel rebuilds it. Strings are written directly, but the vendor
 * list, the button group and the tracking params each get an int flag first (1 present, 0 null),
 * followed by their own contents. A Parcel has no field names, so the creator must read the fields
 * in exactly the order they were written; if a field is added or moved on one side only, every
 * later read is shifted.
 */
package app.soldetro

import android.os.Parcel
import android.os.Parcelable
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams
import net.wellavik.launcher.presentation.bralaria.model.BralaRiaHiredVendor

data class BralaRia(
    val vendorsTitle: String?,
    val vendors: List<BralaRiaHiredVendor>?,
    val title: String?,
    val subtitle: String?,
    val buttons: BralaRiaButtonGroup?,
    val trackingParams: TrackingParams?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(vendorsTitle)
        // The vendors are laid out as flag, count, then each vendor's own fields. An empty list
        // writes flag 1 and count 0, so it reads back as an empty list rather than null.
        vendors?.let { vendorsList ->
            out.writeInt(1)
            out.writeInt(vendorsList.size)
            vendorsList.forEach { vendor ->
                vendor.writeToParcel(out, flags)
            }
        } ?: run {
            out.writeInt(0)
        }
        out.writeString(title)
        out.writeString(subtitle)
        buttons?.let { buttonsGroup ->
            out.writeInt(1)
            buttonsGroup.writeToParcel(out, flags)
        } ?: run {
            out.writeInt(0)
        }
        trackingParams?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: run {
            out.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BralaRia> = BralaRiaCreator()
    }

    class BralaRiaCreator: Parcelable.Creator<BralaRia> {
        override fun newArray(size: Int): Array<BralaRia?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): BralaRia {
            return source.run {
                val vendorsTitle = readString()
                val hasVendorsList = readInt()
                // Any nonzero value counts as present, which matches the 1 written by
                // writeToParcel.
                val vendorsList = hasVendorsList != 0
                val vendors = if (vendorsList) {
                    val size = readInt()
                    (0 until size).map {
                        // Each pass reads one vendor's fields from the parcel's current position,
                        // so the count read above must equal the number of vendors written.
                        BralaRiaHiredVendor.CREATOR.createFromParcel(this)
                    }
                } else {
                    null
                }
                val title = readString()
                val subtitle = readString()
                val hasButtons = readInt()
                val buttons = if (hasButtons != 0) {
                    BralaRiaButtonGroup.CREATOR.createFromParcel(this)
                } else {
                    null
                }
                val hasTracking = readInt()
                val trackingParams = if (hasTracking != 0) {
                    TrackingParams.CREATOR.createFromParcel(this)
                } else {
                    null
                }
                val data = BralaRia(
                    vendorsTitle,
                    vendors,
                    title,
                    subtitle,
                    buttons,
                    trackingParams
                )

                data
            }
        }
    }
}
