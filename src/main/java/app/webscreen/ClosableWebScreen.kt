/*
 * Marks a WebScreen whose isClosable flag tells whether it can close.
 */
package app.webscreen

import com.bravatec.android.lib.navigation.interfaces.WebScreen

interface ClosableWebScreen : WebScreen {
    val isClosable: Boolean
}
