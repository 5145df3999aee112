package app.pusher

/**
 * A PusherEvent variant that carries its payload as a String.
 */
public class JsonEvent(public val json: String) : PusherEvent()
