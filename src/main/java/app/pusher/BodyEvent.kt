/*
 * A PusherEvent variant that carries a PusherBody as its payload.
 */
package app.pusher

public class BodyEvent(public val body: PusherBody) : PusherEvent()
