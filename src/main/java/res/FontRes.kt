package res

/** Font resource ids read by this holder's users. */
object FontRes {
    @JvmField val userName = R.font.user_name_font
}
