package shareres

/** String resource ids read by this holder's users. */
object StringRes {
    @JvmField val shareLinkText = R.string.shareLinkText
}
