package app.resources.attrs

/**
 * Ids of the data-binding variables, as Android's build numbers them: `_all` is 0, the others follow
 * in name order.
 */
object BR {
    const val _all = 0
    const val actionHandler = 1
    const val all = 2
    const val callback = 3
    const val callbacks = 4
    const val countdownVM = 5
    const val filterExpandedGroup = 6
    const val group = 7
    const val hscVM = 8
    const val isLast = 9
    const val isLocation = 10
    const val item = 11
    const val launcherViewModel = 12
    const val listener = 13
    const val menuGroup = 14
    const val sharedVM = 15
    const val sharedViewModel = 16
    const val viewModel = 17
}
