/*
 * Returns the main activity typed as a HostActivity, the same instance on every call.
 */
package net.wellavik.launcher.presentation.screens.main

import host.HostActivity

class HostActivityProvider(private val activity: MainActivity) : Function0<HostActivity> {
    override fun invoke(): HostActivity {
        return activity
    }
}
