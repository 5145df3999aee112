package res

/** Layout resource ids read by this holder's users. */
object LayoutIds {
    @JvmField val userMenuView = R.layout.user_menu_view
}
