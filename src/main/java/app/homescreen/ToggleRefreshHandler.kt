/*
 * Asks the fragment to open guests, whatever Boolean it receives.
 */
package app.homescreen

internal class ToggleRefreshHandler(
    private val fragment: HomeFragment
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        fragment.requestOpenGuests()
    }
}
