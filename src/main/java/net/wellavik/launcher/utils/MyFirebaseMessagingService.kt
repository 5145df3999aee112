/*
 * Receives Firebase Cloud Messaging pushes and turns their data payloads into system
 * notifications, launcher badge updates, URL resolution or a heartbeat call. onMessageReceived
 * drops uninstall-tracking messages and wraps the data so missing keys read as empty. It then
 * routes to the lead path when "I" is non-empty, or to the default path otherwise. The default
 * path ends in a heartbeat, a notification with a Glide-loaded avatar, or a plain notification.
 * isInForeground, kept by process lifecycle callbacks registered in onCreate, suppresses
 * notifications while the app is visible.
 */
package net.wellavik.launcher.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import me.leolin.shortcutbadger.ShortcutBadger
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.bravatec.android.lib.android.extensions.areNotificationsEnabled
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.isValid
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import deviceauth.DeviceAuthServiceProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import net.wellavik.launcher.presentation.screens.main.MainActivity
import app.notifications.PushTokenHandler
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import resourcelib.Colors
import resourcelib.Drawables
import resourcelib.Images

class MyFirebaseMessagingService : FirebaseMessagingService(), LifecycleObserver,
    KoinComponent {

    /**
     * Koin resolves these lazily, so each dependency is looked up on first access of its value
     * rather than when the service is constructed.
     */
    private val pushTokenHandlerLazy: Lazy<PushTokenHandler> = inject()
    private val deviceAuthServiceProviderLazy: Lazy<DeviceAuthServiceProvider> = inject()
    private val webUtilsLazy: Lazy<WebUtils> = inject()
    private val preferencesProviderLazy: Lazy<PreferencesProvider> = inject()

    private val preferencesProvider: PreferencesProvider
        get() = preferencesProviderLazy.value

    private val deviceAuthServiceProvider: DeviceAuthServiceProvider
        get() = deviceAuthServiceProviderLazy.value

    /**
     * Written only by the process lifecycle callbacks below; false until the first ON_START
     * arrives, so pushes handled before that are treated as background ones.
     */
    var isInForeground = false
    val tag: String = "PUSH_NOTIFICATIONS"


    /**
     * Loads the avatar into target, which is called back with the bitmap or the failure. When
     * isValid() is false or url is empty nothing is requested and neither callback runs, so no
     * notification follows.
     */
    private fun loadAvatar(
        url: String?,
        target: CustomTarget<Bitmap>,
    ) {
        if (this.applicationContext.isValid() && !url.isNullOrEmpty()) {
            Glide.with(this.applicationContext)
                .asBitmap()
                .load(url)
                .placeholder(Images.placeholder)
                .into(target)
        }
    }

    /**
     * A count above zero is shown on the launcher icon; zero or a negative count removes the
     * badge, e.g. 3 shows 3 and -1 clears it.
     */
    fun updateBadge(badgeCounter: Int) {
        if (applicationContext != null) {
            if (badgeCounter > 0) {
                ShortcutBadger.applyCount(applicationContext, badgeCounter)
            } else {
                ShortcutBadger.removeCount(applicationContext)
            }
        }
    }

    fun getPushTokenHandler(): PushTokenHandler {
        return pushTokenHandlerLazy.value
    }

    /**
     * Title and text are set only when non-empty, and the tap action only when url is non-empty.
     * Without a url, tapping just dismisses the notification through auto-cancel.
     */
    fun buildNotification(
        title: String?,
        message: String?,
        url: String?,
        bitmap: Bitmap?,
    ): Notification {

        val pendingIntent = if (url != null && !TextUtils.isEmpty(url)) {
            buildPendingIntent(url)
        } else {
            null
        }

        val builder = NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(Drawables.notificationIcon)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setColor(applicationContext.color(Colors.notificationColor))
            .setAutoCancel(true)
            .setPriority(Notification.PRIORITY_HIGH)
            .setDefaults(Notification.DEFAULT_VIBRATE)

        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent)
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title)
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setContentText(message)
        }
        if (bitmap != null) {
            builder.setLargeIcon(bitmap)
        }
        return builder.build()
    }

    /**
     * SINGLE_TOP lets an already-top MainActivity receive the URL extra as a new intent instead of
     * a second instance. PendingIntents that differ only in extras are treated as equal, so a
     * distinct request code keeps each notification's URL separate. ONE_SHOT makes it usable once.
     */
    fun buildPendingIntent(url: String): PendingIntent {
        val myIntent = Intent(this, MainActivity::class.java)
        myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        myIntent.putExtra("URL", url)
        return PendingIntent.getActivity(
            this,
            randomNotificationId(),
            myIntent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    override fun onCreate() {
        super.onCreate()

        // Observing the whole process, not this service, is what lets isInForeground reflect
        // whether any app UI is visible; the observer is removed in onDestroy.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForegroundStart() {
        this.isInForeground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onForegroundStop() {
        this.isInForeground = false
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data: Map<String, String> = remoteMessage.data

        // Presence of the key alone ends handling, whatever its value.
        if (data.containsKey("af-uinstall-tracking")) {
            return
        }

        val analyticsLabel: String? = if (data.containsKey("I")) {
            data.getValue("I")
        } else {
            null
        }
        // Missing keys read as an empty string from here on
        val dataFiltered = data.withDefault { "" }
        // Lead messages always run their side effects; other messages are dropped entirely while
        // the app is in the foreground.
        if(isAnalyticsValid(analyticsLabel)) {
            onMessageReceivedLead(dataFiltered)
        } else {
            if (!this.isInForeground) {
                onMessageReceivedDefault(dataFiltered)
            }
        }
    }

    /**
     * Empty tokens are ignored; otherwise the token is passed on with the current device auth
     * service for registration.
     */
    override fun onNewToken(token: String) {
        if (!TextUtils.isEmpty(token)) {
            Logger.tag("DEVICE_TOKEN").debug("Calling handleToken from onNewToken")
            getPushTokenHandler().handleToken(token, deviceAuthServiceProvider.getDeviceAuthService())
        }
    }

    fun getWebUtils(): WebUtils {
        return webUtilsLazy.value
    }

    /**
     * The title is not checked, so a payload carrying only a title shows nothing.
     */
    fun isEmptyPayload(message: String?, urlHideBar: String?, avatar: String?, sp: String?): Boolean {
        return message.isNullOrEmpty() && urlHideBar.isNullOrEmpty() && avatar.isNullOrEmpty() && sp.isNullOrEmpty()
    }

    fun isAnalyticsValid(idLead: String?): Boolean{
        return idLead != null && !TextUtils.isEmpty(idLead)
    }

    /**
     * Expects a map wrapped with withDefault: getValue on a plain map throws
     * NoSuchElementException for any absent key such as "SP".
     */
    fun onMessageReceivedDefault(data: Map<String, String>?) {
        Logger.tag("DEVICE_TOKEN").debug("onMessageReceived")
        val title: String? = data?.getValue("title")
        val message: String? = data?.getValue("message")
        val urlHideBar: String? = data?.getValue("U")
        val avatar: String? = data?.getValue("A")
        val sp: String? = data?.getValue("SP")

        // toBoolean is true only for "true" in any letter case, so "TRUE" gives a silent push
        // while "1" or "yes" does not.
        val isSP = if (!sp.isNullOrEmpty()) {
            sp.toBoolean()
        } else {
            false
        }

        // Returns only when all four values are null or empty. An empty string counts as missing
        // here.
        if (isEmptyPayload(message, urlHideBar, avatar, sp)) return

        Logger.tag(tag).debug("Title: $title")
        Logger.tag(tag).debug("Message: $message")
        Logger.tag(tag).debug("UrlHideBar: $urlHideBar")
        Logger.tag(tag).debug("Avatar: $avatar")

        val af_trackingKey = data?.getValue("af-uinstall-tracking")
        // Returns only when the value is exactly "true"; with the default wrapper an absent key
        // gives "" and handling goes on.
        if (af_trackingKey != null && af_trackingKey.compareTo("true") == 0) {
            return
        }

        when {
            // Silent push: report a heartbeat instead of showing anything
            isSP -> {
                // No stored token means no heartbeat is sent; the call runs in a new IO scope, so
                // it is not cancelled with the service and failures are only logged.
                preferencesProvider.getString(key = "sharedPreferencesToken")?.let { token ->
                    CoroutineScope(Dispatchers.IO).launch {
                        runCatching {
                            deviceAuthServiceProvider.getDeviceAuthService().sendHeartbeat(
                                token,
                                "8.23.2"
                            )
                            Logger.tag(tag).debug("success heartbeat")
                        }.onFailure {
                            Logger.tag(tag).debug("failure heartbeat")
                        }
                    }
                }
            }
            // Glide requires into(target) on the main thread, and this handler may run elsewhere,
            // so the load is posted to the main looper. The notification is shown from the
            // target's callbacks, with the bitmap or without it on failure.
            !avatar.isNullOrEmpty() -> {
                val target = object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                        // The bitmap is only handed to the notification, nothing to release
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        showNotification(title, message, urlHideBar, null)
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?,
                    ) {
                        showNotification(title, message, urlHideBar, resource)
                    }
                }
                val mainHandler = Handler(applicationContext.mainLooper)
                val runnable = Runnable { this.loadAvatar(avatar, target) }
                mainHandler.post(runnable)
            }
            else -> {
                showNotification(title, message, urlHideBar, null)
            }
        }
    }

    /**
     * The badge and URL work run even in the foreground; only the notification depends on
     * isInForeground. resolveUrl runs on IO and is not awaited, so it may finish after the
     * notification is shown.
     */
    fun onMessageReceivedLead(data: Map<String, String>?) {
        val url: String? = data?.getValue("U")
        updateBadgeFromData(data)
        CoroutineScope(Dispatchers.IO).launch {
            getWebUtils().resolveUrl(this@MyFirebaseMessagingService, url)
        }
        if (!this.isInForeground) {
            onMessageReceivedDefault(data)
        }
    }

    fun showNotification(title: String?, message: String?, url: String?, resource: Bitmap?) {
        // When the user has notifications disabled nothing is built or posted.
        if(areNotificationsEnabled()) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notification = buildNotification(title, message, url, resource)
            // Channels exist only from Android O on; creating a channel whose id already exists
            // does not reset its importance, so repeating this on every notification is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH,
                ).also {
                    notificationManager.createNotificationChannel(it)
                }
            }
            // Each notification gets its own id from randomNotificationId, so a new push adds a
            // notification instead of replacing one with a different id.
            notificationManager.notify(randomNotificationId(), notification)
        }
    }

    /**
     * "5" shows 5 on the icon and "0" clears it. A missing key reads as "", whose toInt throws
     * NumberFormatException, which is caught below.
     */
    fun updateBadgeFromData(data: Map<String, String>? ) {
        try {
            val badgeCounter: Int? = data?.getValue("Badge")?.toInt()
            if (badgeCounter != null) {
                updateBadge(badgeCounter)
            }
        } catch (e: Exception) {
            // A missing or malformed badge leaves the current count untouched
        }
    }
}
