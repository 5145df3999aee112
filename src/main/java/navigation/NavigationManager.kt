package navigation

import androidx.fragment.app.Fragment

/** Knows which screen the main screen shows. */
interface NavigationManager {
    fun getCurrentScreen(): Fragment?
}
