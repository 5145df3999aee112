package app.webscreen

import androidx.fragment.app.x_2

/**
 * Lets a screen get its host's x_2 and ask the host to pop back.
 */
interface ScreenHost {
    fun getFragmentManager(): x_2

    fun popBack()
}
