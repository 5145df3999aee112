package uikit

/** Drawable resource ids read by this holder's users. */
object DefaultResources {
    @JvmField val cardCheckedIcon = R.drawable.card_checked_icon
    @JvmField val checkedIcon = R.drawable.checked_icon
    @JvmField val squareCheckedIcon = R.drawable.square_checked_icon
    @JvmField val squareUncheckedIcon = R.drawable.square_unchecked_icon
    @JvmField val uncheckedIcon = R.drawable.unchecked_icon
}
