package designsystem

/** Drawable resource ids read by this holder's users. */
object DefaultResources {
    @JvmField val placeholderImage = R.drawable.placeholder_image
}
