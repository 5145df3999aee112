/*
 * Hides the deals dialog through the fragment's view model, whatever Boolean it receives.
 */
package app.homescreen

internal class RefreshBooleanHandler(
    private val fragment: HomeFragment
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        fragment.viewModel.hideDealsDialog()
    }
}
