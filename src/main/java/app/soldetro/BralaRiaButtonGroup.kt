/*
 * Parcels a pair of optional buttons, main and close, writing an int presence flag before each so
 * either one can be null. BralaRiaButtonGroupCreator reads main's flag and fields before close's,
 * mirroring writeToParcel. A button's length in the parcel depends on whether it has tracking
 * params, so these flags and this order are what keep the two buttons' data apart.
 */
package app.soldetro

import android.os.Parcel
import android.os.Parcelable

data class BralaRiaButtonGroup(
    val main: BralaRiaButton?,
    val close: BralaRiaButton?
    ) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        main?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: run {
            out.writeInt(0)
        }
        // Close is written after all of main's data. A group with only close set therefore writes
        // 0, then 1, then the close button's fields.
        close?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: run {
            out.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BralaRiaButtonGroup> = BralaRiaButtonGroupCreator()
    }

    class BralaRiaButtonGroupCreator: Parcelable.Creator<BralaRiaButtonGroup> {
        override fun newArray(size: Int): Array<BralaRiaButtonGroup?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): BralaRiaButtonGroup {
            return source.run {
                val hasMain = readInt()
                val main = if (hasMain != 0) {
                    BralaRiaButton.CREATOR.createFromParcel(this)
                } else {
                    null
                }
                val hasClose = readInt()
                val close = if (hasClose != 0) {
                    BralaRiaButton.CREATOR.createFromParcel(this)
                } else {
                    null
                }
                BralaRiaButtonGroup(
                    main,
                    close
                )
            }
        }
    }
}
