package app.webscreen

import androidx.fragment.app.FragmentManager

/**
 * Lets a screen get its host's FragmentManager and ask the host to pop back.
 */
interface ScreenHost {
    fun getFragmentManager(): FragmentManager

    fun popBack()
}
