/*
 * A subcategory row that can be written to a Parcel: its two ids and title as strings, then its
 * flag.
 */
package l60

import android.os.Parcel
import android.os.Parcelable

/** A subcategory of a [Category]. */
class CategoryItem(
    val groupId: String?,
    val sectorId: String?,
    val title: String?,
    val highlighted: Boolean?,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(groupId)
        dest.writeString(sectorId)
        dest.writeString(title)
        // writeValue keeps a null flag apart from false, which a plain boolean write could not.
        dest.writeValue(highlighted)
    }
}
