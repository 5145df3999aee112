package app.pusher

/**
 * Has no members; each subclass carries one payload form.
 */
public open class PusherEvent
