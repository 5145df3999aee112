/*
 * Shows the confirm dialog only when the argument is true and the navigator is at index 0.
 */
package app.homescreen

internal class FirstIndexHandler(
    private val fragment: HomeFragment
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        if (it && fragment.getDeepNavigatorOf().currentIndex == 0) {
            fragment.showConfirmDialogOf()
        }
    }
}
