/*
 * Callbacks that a navigation host sends around tab changes, deep-screen pushes and removals, and
 * stack resets.
 */
package base

interface NavigationListener {
    fun onNavigationReset()
    fun onChangeTab()
    fun onIsGoingToAddDeepScreen()
    fun onIsGoingToBeRemovedFromStack()
    fun onReturnFromScreen(tabResetInProgress: Boolean, isLastDeepScreen: Boolean)
    fun onTabIsGoingToHide()
}
