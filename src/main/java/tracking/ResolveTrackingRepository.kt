package tracking

/**
 * Whether the home's pending-message layer may show: it shows until the user closes it, and stays
 * closed for the rest of the session.
 */
interface ResolveTrackingRepository {
    fun shouldShow(): Boolean
    fun reset()
}
