package res

/** Colour resource ids read by this holder's users. */
object ColorIds {
    @JvmField val progressTint = R.color.progressTint
}
