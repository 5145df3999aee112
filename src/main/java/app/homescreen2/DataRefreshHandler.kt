/*
 * Hides the deals dialog for any value; the Boolean is ignored.
 */
package app.homescreen2

internal class DataRefreshHandler(private val fragment: HomeScreenFragment) : (Boolean) -> Unit {
    override fun invoke(refresh: Boolean) {
        fragment.getViewModel().hideDealsDialog()
    }
}
