/*
 * Asks the fragment to open favorites, whatever Boolean it receives.
 */
package app.homescreen

internal class ToggleResultHandler(
    private val fragment: HomeFragment
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        fragment.requestOpenFavorites()
    }
}
