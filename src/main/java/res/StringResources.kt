package res

/** String resource ids read by this holder's users. */
object StringResources {
    @JvmField val cancel = R.string.cancel
    @JvmField val defaultText = R.string.defaultText
    @JvmField val login = R.string.login
    @JvmField val uploadErrorMessage = R.string.uploadErrorMessage
}
