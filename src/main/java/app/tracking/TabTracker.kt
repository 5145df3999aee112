/*
 * Tracks one tab's url, label and index, and fires a reduced-tracking request once per selection.
 * trackTab runs only when the label is set, the index matches and the state is IDLE, then moves to
 * TRACKING until reset() returns everything to IDLE.
 */
package app.tracking

import tracking.TabTracking

class TabTracker : TabTracking {

    override var url = null as String?
    override var label = null as String?
    override var tabIndex = null as Int?
    override var state = TabTracking.State.IDLE

    /**
     * A null tabIndex gives false, and so does a null or empty label.
     */
    override fun isTabSelected(tabPosition: Int): Boolean =
        tabIndex?.let { !label.isNullOrEmpty() && tabIndex == tabPosition } ?: false


    override fun trackTab(requestReduced: () -> Unit, currentTab: Int) {
        if (isReadyToTrack(currentTab)) {
            state = TabTracking.State.TRACKING
            requestReduced()
        }
    }

    override fun reset() {
        url = null
        label = null
        tabIndex = null
        state = TabTracking.State.IDLE
    }

    override fun buildTrackingScript(reduced: String) = "appTrackPTrafico('$reduced', '$label');"

    fun isReadyToTrack(currentTab: Int) = !label.isNullOrEmpty() && tabIndex == currentTab && state == TabTracking.State.IDLE
}
