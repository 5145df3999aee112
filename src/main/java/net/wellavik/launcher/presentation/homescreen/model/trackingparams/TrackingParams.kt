/*
 * Pairs an optional show event with an optional click and carries both through a Parcel. The show
 * event is written with Java serialization. The click is written as a presence flag followed by
 * TrackClick's own field layout.
 */
package net.wellavik.launcher.presentation.homescreen.model.trackingparams

import android.os.Parcel
import android.os.Parcelable
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

data class TrackingParams(
    val show: GoogleAnalyticsEvent?,
    val click: TrackClick?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(show)
        if (click == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The click's fields go inline into this same Parcel, so createFromParcel must read
            // them right after the flag through TrackClick.CREATOR.
            click.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<TrackingParams> {
        override fun createFromParcel(parcel: Parcel): TrackingParams =
            TrackingParams(
                parcel.readSerializable() as GoogleAnalyticsEvent?,
                parcel.readInt().let {
                    // A flag of 0 leaves click null and reads nothing more; any other value parses
                    // the inline TrackClick fields.
                    if (it == 0) null else TrackClick.CREATOR.createFromParcel(parcel)
                }
            )

        override fun newArray(size: Int): Array<TrackingParams?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrackingParams> = Creator()
    }
}
