package com.bravatec.android.lib.navigation.interfaces

/**
 * A screen showing a web page, with its own page history: going back steps through that history
 * before the screen itself is left.
 */
interface WebScreen : DeepScreen {
    fun canGoBack(): Boolean
    fun goBack(): Boolean
}
