package resourcelib

/** Drawable resource ids of images read by this holder's users. */
object Images {
    @JvmField val placeholder = R.drawable.placeholder_image
}
