package mediaresources

/** String resource ids read by this holder's users. */
object MediaStrings {
    @JvmField val cameraButton = R.string.cameraButton
    @JvmField val cropTitle = R.string.cropTitle
    @JvmField val galleryButton = R.string.galleryButton
    @JvmField val message = R.string.message
    @JvmField val title = R.string.title
}
