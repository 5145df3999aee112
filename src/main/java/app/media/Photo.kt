/*
 * Photo holds an online url and a device-local url, set through its Builder or rebuilt from a
 * parcel. In the parcel, Model writes the id first, then url, then localUrl, and the parcel
 * constructor reads them back in that order. Builder.readFromParcel expects a Photo written whole
 * with writeParcelable and copies it through copyFrom.
 */
package app.media

import android.os.Parcel
import android.os.Parcelable

/** A photo: where it is online and, once saved on the device, where it is kept there. */
class Photo : Media<Photo, Photo.Builder> {

    override val type = Media.MediaType.PHOTO
    val url: String?
    val localUrl: String?

    private constructor(builder: Builder) : super(builder) {
        url = builder.getUrl()
        localUrl = builder.getLocalUrl()
    }

    /**
     * The order must match writeToParcel, since super already read the id.
     */
    constructor(parcel: Parcel) : super(parcel) {
        url = parcel.readString()
        localUrl = parcel.readString()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Must run first, so the id comes before url and localUrl in the parcel.
        super.writeToParcel(dest, flags)
        dest.writeString(url)
        dest.writeString(localUrl)
    }

    class Builder : Media.Builder<Photo, Builder>() {
        private var url: String? = null
        private var localUrl: String? = null

        override fun build() = Photo(this)

        fun getUrl() = url

        fun getLocalUrl() = localUrl

        fun setUrl(value: String?) = apply { url = value }

        fun setLocalUrl(value: String?) = apply { localUrl = value }

        /**
         * A null model returns the builder unchanged rather than clearing it.
         */
        override fun copyFrom(model: Photo?) =
            if (model == null) this else apply { id = model.id; url = model.url; localUrl = model.localUrl }

        /** Reads a whole Photo as writeParcelable wrote it; a null written leaves the builder empty. */
        fun readFromParcel(parcel: Parcel): Builder = copyFrom(parcel.readParcelable(Photo::class.java.classLoader))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Photo> {
            // readParcelable goes through this to rebuild the Photo.
            override fun createFromParcel(source: Parcel) = Photo(source)
            override fun newArray(size: Int) = arrayOfNulls<Photo>(size)
        }
    }
}
