/*
 * Passes each login string unchanged to the wrapped callback.
 */
package net.wellavik.launcher.presentation.screens.main

internal class LoginDataForwarder(private val callback: (String) -> Unit) : (String) -> Unit {
    override fun invoke(loginData: String) {
        with(callback) {
            invoke(loginData)
        }
    }
}
