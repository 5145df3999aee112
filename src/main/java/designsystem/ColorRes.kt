package designsystem

/** Colour resource ids read by this holder's users. */
object ColorRes {
    @JvmField val placeholder = R.color.placeholder
}
