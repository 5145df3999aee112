package tracking

/** Tracking of the page shown in one tab: which page, under which label, and whether it was sent. */
interface TabTracking {
    var url: String?
    var label: String?
    var tabIndex: Int?
    var state: State

    fun isTabSelected(tabPosition: Int): Boolean
    fun trackTab(requestReduced: () -> Unit, currentTab: Int)
    fun reset()
    fun buildTrackingScript(reduced: String): String

    enum class State { IDLE, TRACKING }
}
