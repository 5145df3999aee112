/*
 * Parcelable item naming a provider subcategory by group and sector ids, with an optional title
 * and highlight flag. writeToParcel and the Parcel constructor must keep the same field order, and
 * CREATOR is how Android rebuilds instances.
 */
package providers.subcategory

import android.os.Parcel
import android.os.Parcelable

internal data class ProvidersSubcategoryItem constructor(val groupId: String?, val sectorId: String?, val categoryTitle: String? = null, val highlighted: Boolean? = false) : Parcelable {

    /**
     * The fields are read in the same order writeToParcel writes them: groupId, sectorId,
     * categoryTitle, highlighted.
     */
    constructor(parcelable: Parcel) : this(
            groupId = parcelable.readString(),
            sectorId = parcelable.readString(),
            categoryTitle = parcelable.readString(),
            highlighted = parcelable.readValue(Boolean::class.java.classLoader) as Boolean?
    )

    companion object CREATOR : Parcelable.Creator<ProvidersSubcategoryItem> {
        override fun createFromParcel(parcelable: Parcel): ProvidersSubcategoryItem = ProvidersSubcategoryItem(parcelable)
        override fun newArray(size: Int): Array<ProvidersSubcategoryItem?> = arrayOfNulls(size)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupId)
        parcel.writeString(sectorId)
        parcel.writeString(categoryTitle)
        // writeValue keeps a type marker, so a null highlighted survives the round trip.
        parcel.writeValue(highlighted)
    }
}
