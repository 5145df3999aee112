package gallerymodel

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONObject

/**
 * One page of the gallery: a photo, video, videorama, embedded video or tour, at its position in
 * the list the page sent.
 */
data class GalleryItem(
    val type: String?,
    val mediaType: String?,
    val position: Int,
    val url: String?,
    val thumb: String?,
    val description: String?,
    val hash: String?,
    val customDimensions: String?,
    val tourData: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(mediaType)
        dest.writeInt(position)
        dest.writeString(url)
        dest.writeString(thumb)
        dest.writeString(description)
        dest.writeString(hash)
        dest.writeString(customDimensions)
        dest.writeString(tourData)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GalleryItem> {
            override fun createFromParcel(parcel: Parcel) = GalleryItem(
                parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<GalleryItem>(size)
        }

        /**
         * Reads the items of a gallery event: a JSON array of items, or for an extended gallery an
         * object holding them under "items". An item without "position" takes its index.
         */
        fun extractGalleryItems(json: String, extended: Boolean): List<GalleryItem> {
            val array = if (extended) JSONObject(json).optJSONArray("items") ?: JSONArray() else JSONArray(json)
            return (0 until array.length()).map { index ->
                val item = array.getJSONObject(index)
                GalleryItem(
                    type = item.optString("type").ifEmpty { null },
                    mediaType = item.optString("mediaType").ifEmpty { null },
                    position = item.optInt("position", index),
                    url = item.optString("url").ifEmpty { null },
                    thumb = item.optString("thumb").ifEmpty { null },
                    description = item.optString("description").ifEmpty { null },
                    hash = item.optString("hash").ifEmpty { null },
                    customDimensions = item.optJSONObject("customDimensions")?.toString(),
                    tourData = item.optString("tourData").ifEmpty { null }
                )
            }
        }
    }
}
