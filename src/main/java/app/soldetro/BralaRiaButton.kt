/*
 * Makes a button with a title, a url and optional tracking params parcelable. writeToParcel writes
 * the title, then the url, then a presence flag before the tracking params, and
 * BralaRiaButtonCreator reads them back in that same order.
 */
package app.soldetro

import android.os.Parcel
import android.os.Parcelable
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams

data class BralaRiaButton(
    val title: String?,
    val url: String?,
    val trackingParams: TrackingParams?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(url)
        // Flag 1 is followed by the tracking params' own fields. Flag 0 ends this button's data,
        // so the reader must not read tracking params in that case.
        trackingParams?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: run {
            out.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BralaRiaButton> = BralaRiaButtonCreator()
    }

    class BralaRiaButtonCreator: Parcelable.Creator<BralaRiaButton> {
        override fun newArray(size: Int): Array<BralaRiaButton?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): BralaRiaButton {
            return source.run {
                val title = readString()
                val url = readString()
                val hasTracking = readInt()
                // The nested object is read only when the flag is nonzero, which keeps the parcel
                // position in step with what was written.
                val trackingParams = if (hasTracking != 0) {
                    TrackingParams.CREATOR.createFromParcel(this)
                } else {
                    null
                }
                BralaRiaButton(
                    title,
                    url,
                    trackingParams
                )
            }
        }
    }
}
