package app.media

import android.os.Parcel

/** A photo or video of a card or post; built with its Builder or read back from a parcel. */
abstract class Media<M : Media<M, B>, B : Media.Builder<M, B>> : Model<M, B> {

    enum class MediaType { PHOTO, VIDEO }

    abstract val type: MediaType

    protected constructor(builder: Builder<M, B>) : super() {
        id = builder.id
    }

    protected constructor(parcel: Parcel) : super(parcel)

    /** Builds a media item of type M; copyFrom takes the values of an existing one. */
    abstract class Builder<M : Media<M, B>, B : Builder<M, B>> {
        var id: String? = null

        abstract fun build(): M

        abstract fun copyFrom(model: M?): B
    }
}
