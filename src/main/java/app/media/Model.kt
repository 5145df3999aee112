package app.media

import android.os.Parcel
import android.os.Parcelable

/**
 * Base of the app's parcelable content models (cards, posts, media): the id they are known by.
 * A subclass writes its own fields after this part and reads them back in the same order.
 */
abstract class Model<M : Model<M, B>, B> : Parcelable {

    var id: String? = null
        protected set

    protected constructor()

    protected constructor(parcel: Parcel) {
        id = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
    }
}
