/*
 * Reads the sliding panel's current state, such as expanded or collapsed, on each call.
 */
package net.wellavik.launcher.presentation.screens.main

import com.sothree.slidinguppanel.SlidingUpPanelLayout

class PanelStateGetter(private val activity: MainActivity) : Function0<SlidingUpPanelLayout.PanelState> {
    override fun invoke(): SlidingUpPanelLayout.PanelState = activity.getSlidingPanel().getPanelState()
}
