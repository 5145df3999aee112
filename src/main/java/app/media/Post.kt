/*
 * A parcelable post holds optional media, a photo, a tag list and a caption after its base model's
 * fields. The properties are read from the parcel in declaration order during construction, so
 * that order must match writeToParcel.
 */
package app.media

import android.os.Parcel
import android.os.Parcelable

class Post(parcel: Parcel) : Model<Post, Any>(parcel) {

    val media: Media<*, *>? = parcel.readParcelable(Media::class.java.classLoader)
    val photo: Photo? = parcel.readParcelable(Photo::class.java.classLoader)
    val tags: List<String>? = parcel.readTags()
        get() = field?.toList()
    val caption: String? = parcel.readString()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Nested objects are written with flags 0 and not with the caller's flags.
        dest.writeParcelable(media, 0)
        dest.writeParcelable(photo, 0)
        dest.writeStringList(tags)
        dest.writeString(caption)
    }

    // An empty list read from the parcel is treated as no tags.
    private fun Parcel.readTags(): List<String>? {
        val tagList = mutableListOf<String>()
        readStringList(tagList)
        return if (tagList.isEmpty()) null else tagList.toList()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Post> {
            override fun createFromParcel(parcel: Parcel) = Post(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Post>(size)
        }
    }
}
