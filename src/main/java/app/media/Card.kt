/*
 * A parcelable card holds a name, a subtitle, an optional photo and an optional video after the
 * fields its base model writes. The constructor must read in the same order that writeToParcel
 * writes: base fields, name, subtitle, photo, video.
 */
package app.media

import android.os.Parcel
import android.os.Parcelable

class Card : Model<Card, Any> {

    val name: String?
    val subtitle: String?
    val photo: Photo?
    val video: VideoMedia?

    constructor(parcel: Parcel) : super(parcel) {
        name = parcel.readString()
        subtitle = parcel.readString()
        val photoBuilder = Photo.Builder().readFromParcel(parcel)
        // A photo with neither a URL nor a local URL is treated as absent, so a card never holds a
        // Photo that has no URL of either kind.
        photo = if (photoBuilder.getUrl() != null || photoBuilder.getLocalUrl() != null) {
            photoBuilder.build()
        } else {
            null
        }
        // A video written as null is read back as null.
        video = parcel.readParcelable(VideoMedia::class.java.classLoader)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(name)
        dest.writeString(subtitle)
        // Both nested objects are written with flags 0, whatever flags the caller passed.
        dest.writeParcelable(photo, 0)
        dest.writeParcelable(video, 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Card> {
            override fun createFromParcel(parcel: Parcel) = Card(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Card>(size)
        }
    }
}
