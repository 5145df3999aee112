/*
 * A video media item with an optional URI, tagged with the VIDEO media type. It is created through
 * its Builder or rebuilt from a parcel, where the base fields come first and the URL last,
 * matching writeToParcel.
 */
package app.media

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class VideoMedia : Media<VideoMedia, VideoMedia.Builder> {

    override val type = Media.MediaType.VIDEO
    val url: Uri?

    private constructor(builder: Builder) : super(builder) {
        url = builder.getUrl()
    }

    constructor(parcel: Parcel) : super(parcel) {
        url = parcel.readParcelable(Uri::class.java.classLoader)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(url, 0)
    }

    class Builder : Media.Builder<VideoMedia, Builder>() {

        private var url: Uri? = null

        /**
         * Hands the builder to the private constructor, which is the only way to create an
         * instance apart from the parcel constructor.
         */
        override fun build() = VideoMedia(this)

        fun getUrl() = url

        fun setUrl(localUrl: Uri?): Builder {
            url = localUrl
            return this
        }

        /**
         * A null model leaves the builder unchanged; otherwise only the URL is copied here.
         */
        override fun copyFrom(model: VideoMedia?) =
            if (model == null) this else setUrl(model.url)

        fun readFromParcel(parcel: Parcel): Builder {
            // Reads a whole nested VideoMedia from the parcel and keeps only its URL.
            return copyFrom(parcel.readParcelable(VideoMedia::class.java.classLoader))
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoMedia> {
            override fun createFromParcel(source: Parcel) = VideoMedia(source)
            override fun newArray(size: Int) = arrayOfNulls<VideoMedia>(size)
        }
    }
}
