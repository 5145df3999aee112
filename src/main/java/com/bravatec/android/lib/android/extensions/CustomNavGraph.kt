package com.bravatec.android.lib.android.extensions

/**
 * Visibility change handed to the fragments of a navigation graph.
 */
enum class CustomNavGraphState { SHOWN, HIDDEN, IGNORED }

/**
 * A fragment told when its tab is shown or hidden.
 */
interface CustomNavGraphItem {
    fun onShow()
    fun onHide()
}
