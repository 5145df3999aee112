/*
 * Refreshes the current screen only for true, and only while the navigation controller's current
 * index is 0.
 */
package app.homescreen2

internal class RefreshRequestHandler(private val fragment: HomeScreenFragment) : (Boolean) -> Unit {
    override fun invoke(refresh: Boolean) {
        if (refresh && fragment.navigationController.currentIndex == 0) {
            fragment.refreshCurrentScreen()
        }
    }
}
