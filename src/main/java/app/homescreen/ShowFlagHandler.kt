/*
 * Sets the main view model's ready state to true, whatever the argument.
 */
package app.homescreen

internal class ShowFlagHandler(
    private val fragment: HomeFragment
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        fragment.mainViewModel.readyState.value = true
    }
}
