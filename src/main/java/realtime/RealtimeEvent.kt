package realtime

/**
 * Events the realtime (Pusher) channel delivers to the app.
 */
sealed class RealtimeEvent {
    /** A concierge chat notification: what happened, its text and the URL it opens. */
    class Notification(
        val eventType: String?,
        val text: String?,
        val url: String?,
        val idLead: String?,
    ) : RealtimeEvent()
}
