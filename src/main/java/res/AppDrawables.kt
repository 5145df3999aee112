package res

/** Drawable ids, and the tab count the providers hub reads as drawableO. */
object AppDrawables {
    @JvmField val drawableI = R.drawable.placeholder_image
    @JvmField val drawableJ = R.drawable.placeholder_image
    @JvmField val drawableK = R.drawable.placeholder_image
    @JvmField val drawableL = R.drawable.placeholder_image
    @JvmField val drawableN = R.drawable.placeholder_image
    @JvmField val drawableO = 3
}
