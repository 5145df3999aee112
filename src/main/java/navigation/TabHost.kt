package navigation

/** A main-screen tab root that hosts its own inner tabs (the vendors hub). */
interface TabHost {
    /** Number of inner tabs. */
    val tabCount: Int

    /** Title shown for the tab root. */
    val titleResId: Int

    /** Sets the height of the area that holds the inner tabs' content. */
    fun setContentHeight(height: Int)

    /** Told when the device's connectivity changes. */
    fun onNetworkChanged(connected: Boolean)

    /** Shows the first inner tab (the vendor categories). */
    fun selectFirstTab()
}
