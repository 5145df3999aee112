package app.ui.selection

import resources.ViewTypes

/** Row types of the selection list. */
object MainScreenState {
    const val HEADER = ViewTypes.HEADER
}
