/*
 * Marks the screen as seen on the fragment, whatever Boolean it receives.
 */
package app.homescreen

internal class ReloadBooleanHandler(
    private val fragment: HomeFragment
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        fragment.markScreenSeenOf()
    }
}
