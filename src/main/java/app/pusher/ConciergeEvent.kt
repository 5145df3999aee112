package app.pusher

/**
 * A PusherEvent variant whose concierge payload may be of any type.
 */
public class ConciergeEvent(public val concierge: Any) : PusherEvent()
