/*
 * Calls the fragment's popBack for any value; the Boolean is ignored.
 */
package app.homescreen2

internal class ToggleConfirmedHandler(private val fragment: HomeScreenFragment) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        fragment.popBack()
    }
}
