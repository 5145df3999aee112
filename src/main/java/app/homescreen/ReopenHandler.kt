/*
 * Shows the fragment's confirm dialog each time it is invoked.
 */
package app.homescreen

internal class ReopenHandler(
    private val fragment: HomeFragment
) : () -> Unit {

    override fun invoke() {
        fragment.showConfirmDialogOf()
    }
}
