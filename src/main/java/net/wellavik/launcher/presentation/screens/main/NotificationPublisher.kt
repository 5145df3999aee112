/*
 * Builds the notification and posts it under an id taken from randomNotificationId on each call.
 */
package net.wellavik.launcher.presentation.screens.main

import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import net.wellavik.launcher.utils.randomNotificationId

fun publishNotification(manager: NotificationManager, builder: NotificationCompat.Builder) =
    manager.notify(randomNotificationId(), builder.build())
