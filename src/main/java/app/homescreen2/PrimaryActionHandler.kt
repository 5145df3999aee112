/*
 * Starts the fragment's primary action for any value, ignoring the Boolean.
 */
package app.homescreen2

internal class PrimaryActionHandler(private val fragment: HomeScreenFragment) : (Boolean) -> Unit {
    override fun invoke(primary: Boolean) {
        fragment.startPrimaryAction()
    }
}
