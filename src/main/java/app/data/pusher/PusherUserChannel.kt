/*
 * Wraps a Pusher client that listens on one per-user private channel and turns its events into an
 * RxJava stream of PusherEvent. Callers build the client with start(url) and open the socket with
 * connect(). They then call subscribeAnonymous or subscribeSigned, which form the channel name
 * from a prefix and an id and return an Observable; unsubscribe() and stop() undo these steps. The
 * client, the current user and channel ids and the last anonymous guid are mutable fields shared
 * by these methods. Events reach the Observable through SubscriptionListener, which parses known
 * event names into typed events and also forwards each raw payload.
 */
package app.data.pusher

import android.annotation.SuppressLint
import app.exceptions.MessageException
import app.pusher.BodyEvent
import app.pusher.ConciergeEvent
import app.pusher.JsonEvent
import app.pusher.PusherBody
import app.pusher.PusherEvent
import com.google.gson.Gson
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import com.pusher.client.util.HttpAuthorizer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * The prefixes are joined with a user id to form channel names, and conciergeClass is the type
 * Gson parses chat-event payloads into.
 */
class PusherUserChannel(
    private val endpoint: String,
    private val channelSignedPrefix: String,
    private val channelAnonymousPrefix: String,
    private val apiKey: String,
    private val cluster: String,
    private val headersAuthorizationKey: String,
    private val headersAuthorizationValue: String,
    private val conciergeClass: Class<*>
) {
    /**
     * Holds the last non-null guid passed to subscribeAnonymous; neither unsubscribe nor stop
     * clears it, so a later anonymous subscribe with null reuses it.
     */
    private var lastGuid: String? = null
    private var pusher: Pusher? = null
    private var currentUserId: String? = null
    /**
     * Holds the channel name of the latest subscribe call; unsubscribe() uses it and does nothing
     * while it is null or empty.
     */
    private var currentChannelId: String? = null

    /**
     * Bridges one channel's callbacks to the emitter of the subscribe call that created it; userId
     * is only used for the authentication error.
     */
    private class SubscriptionListener(
        private val emitter: ObservableEmitter<PusherEvent>,
        private val userId: String?,
        private val channel: PusherUserChannel
    ) : PrivateChannelEventListener {
        override fun onSubscriptionSucceeded(s: String) {
            Timber.tag(PUSHER_TAG).d("SUBSCRIBING -> OK = %s", s)
        }

        override fun onEvent(event: com.pusher.client.channel.PusherEvent) {
            Timber.tag(PUSHER_TAG).d("onEvent: " + event.channelName + ", event: " + event.eventName + ", Data: " + event.data)
            // An app or chat event emits two items: first the typed event, then the raw JsonEvent
            // below.
            if (PUSHER_APP_EVENT == event.eventName) {
                var conciergeNotif: PusherBody = Gson().fromJson(
                    event.data,
                    PusherBody::class.java
                )
                emitter.onNext(BodyEvent(conciergeNotif))
            } else if (PUSHER_CHAT_EVENT == event.eventName) {
                try {
                    // The !! turns a null result from Gson into an exception, which the catch
                    // swallows like a parse failure.
                    var conciergeNotif = Gson().fromJson(event.data, channel.conciergeClass)
                    emitter.onNext(ConciergeEvent(conciergeNotif!!))
                } catch (t: Throwable) {
                    // Payloads that can't be parsed into the concierge class are ignored
                }
            }
            var eventData: String = event.data
            emitter.onNext(JsonEvent(eventData))
        }

        override fun onAuthenticationFailure(exceptionMessage: String, e: Exception) {
            Timber.tag(PUSHER_TAG).d("SUBSCRIBING -> error = %s", exceptionMessage)
            if (!emitter.isDisposed) {
                // Ends the stream with the user id, but only if the subscriber has not already
                // disposed.
                emitter.onError(MessageException(userId))
            }
        }
    }


    fun connect() {
        // Does nothing until start() has created the client.
        if (pusher != null) {
            if (pusher?.connection?.state != null && ConnectionState.CONNECTED == pusher?.connection?.state) {
                Timber.tag(PUSHER_TAG).d("CONNECTING -> Already connected")
            } else {
                pusher?.connect(object : ConnectionEventListener {
                    @SuppressLint("BinaryOperationInTimber")
                    override fun onConnectionStateChange(change: ConnectionStateChange) {
                        Timber.tag(PUSHER_TAG)
                            .d(
                                "CONNECTING -> state: " + change.previousState.toString() + " ---> " + change.currentState.toString()
                            )
                        // The field is read when the callback runs, so once stop() has cleared it
                        // no reconnect is attempted.
                        if (ConnectionState.DISCONNECTED == change.currentState) {
                            // Reconnect as soon as the connection drops
                            val pusher = this@PusherUserChannel.pusher
                            pusher?.connect()
                        }
                    }

                    override fun onError(message: String?, code: String?, e: Exception?) {
                        with(Timber.tag(PUSHER_TAG)) {
                            d("CONNECTING -> ERROR: message = %s", message)
                            d("CONNECTING -> ERROR: code = %s", code)
                        }
                    }
                })
            }
        }
    }

    fun start(url: String) {
        with(Timber.tag(PUSHER_TAG)) {
            d("---------------------------------------")
            d("*** Init Pusher...")
            d("---------------------------------------")
        }
        try {
            // Errors while building the client are only logged and leave pusher null, so later
            // connect and subscribe calls do nothing.
            initPusher("${url}${endpoint}")
        } catch (e: Exception) {
            Timber.tag(PUSHER_TAG).d("startPusher -> ERROR: %s", e.localizedMessage)
        }
    }

    /**
     * Builds the client only once, so while one exists later calls keep the old auth endpoint. The
     * endpoint is the base url with endpoint appended, e.g. "a/" and "auth" give "a/auth".
     */
    private fun initPusher(endpointUrl: String) {
        if (pusher == null) {
            Timber.tag(PUSHER_TAG).d("INIT -> endPoint: %s", endpointUrl)
            val headers = HashMap<String, String?>()
            // The authorizer sends this header with each channel-authorization request to the
            // endpoint.
            headers[headersAuthorizationKey] = headersAuthorizationValue
            val authorizer = HttpAuthorizer(endpointUrl)
            authorizer.setHeaders(headers)
            val options = PusherOptions()
                .setEncrypted(true)
                .setCluster(cluster)
                .setAuthorizer(authorizer)
                .setActivityTimeout(TimeUnit.MINUTES.toMillis(1))
            pusher = Pusher(apiKey, options)
        }
    }

    fun stop() {
        with(Timber.tag(PUSHER_TAG)) {
            d("---------------------------------------")
            d("*** Stop Pusher...")
            d("---------------------------------------")
        }
        currentUserId = null
        currentChannelId = null
        // Disconnects only if not already disconnected, then drops the client so the next start()
        // builds a new one.
        pusher?.let {
            it.connection?.let { connection ->
                if (ConnectionState.DISCONNECTED != connection.state) {
                    it.disconnect()
                }
            }
            pusher = null
        }
    }

    fun subscribeAnonymous(guid: String?): Observable<PusherEvent> {
        with(Timber.tag(PUSHER_TAG)) {
            d("---------------------------------------")
            d("*** Subscribe Anonymous User...")
            d("---------------------------------------")
        }
        // A null guid falls back to the remembered one: subscribeAnonymous("g1") then
        // subscribeAnonymous(null) both use channelAnonymousPrefix + "g1". With no guid at all the
        // id stays null and the name ends in "null".
        currentUserId = guid ?: lastGuid
        guid?.let {
            lastGuid = it
        }
        currentChannelId = channelAnonymousPrefix + currentUserId
        return subscribe(currentUserId, currentChannelId)
    }

    fun subscribeSigned(userId: String?): Observable<PusherEvent> {
        with(Timber.tag(PUSHER_TAG)) {
            d("---------------------------------------")
            d("*** Subscribe Signed User...")
            d("---------------------------------------")
        }
        currentUserId = userId
        // Signed subscriptions leave lastGuid as it is.
        currentChannelId = channelSignedPrefix + userId
        return subscribe(userId, currentChannelId)
    }

    private fun subscribe(userId: String?, channelId: String?): Observable<PusherEvent> {
        // The body runs each time the Observable is subscribed to, not when subscribe() is called,
        // and it emits nothing if no client exists.
        return Observable.create { emitter ->
            pusher?.let {
                Timber.tag(PUSHER_TAG).d("INIT -> channelId: %s", channelId)
                val existingChannel = it.getChannel(channelId)
                // If the channel is already subscribed, this Observable gets no listener and no
                // cancel action, so it emits nothing.
                if (existingChannel != null && existingChannel.isSubscribed) {
                    Timber.tag(PUSHER_TAG).d("SUBSCRIBING -> Already subscribed")
                } else {
                    // Removes a leftover, unsubscribed channel of the same name before a new one
                    // is registered.
                    it.unsubscribe(channelId)
                    // The listener is bound only to these two event names.
                    val eventNames = arrayOf(PUSHER_APP_EVENT, PUSHER_CHAT_EVENT)
                    val channel = it.subscribe(
                        channelId,
                        SubscriptionListener(
                            emitter,
                            userId,
                            this
                        ),
                        *eventNames
                    )
                    emitter.setCancellable {
                        // Unsubscribes only if the channel under this name is still the one
                        // created here, so disposing an older stream does not drop a newer
                        // subscription to that channel.
                        if (it.getChannel(channelId) === channel) {
                            it.unsubscribe(channelId)
                        }
                    }
                }
            }
        }
    }

    /**
     * Leaves the connection open and lastGuid kept, and does not complete the returned Observable.
     */
    fun unsubscribe() {
        pusher?.let {
            currentChannelId?.let { it1 ->
                if (it1.isNotEmpty()) {
                    with(Timber.tag(PUSHER_TAG)) {
                        d("---------------------------------------")
                        d("*** Unsubscribe User...")
                        d("---------------------------------------")
                    }
                    it.unsubscribe(it1)
                    currentUserId = null
                    currentChannelId = null
                }
            }
        }
    }

    companion object {
        const val PUSHER_TAG: String = "PUSHER_USERS"
        const val PUSHER_APP_EVENT: String = "appLeadEvent"
        const val PUSHER_CHAT_EVENT: String = "message"
    }
}
