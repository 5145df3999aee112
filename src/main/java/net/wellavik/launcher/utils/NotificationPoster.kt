/*
 * Builds and posts high-priority notifications on the shared channel. When a non-empty image file
 * exists, tapping the notification opens it in an image viewer through a FileProvider uri.
 * showNotification builds the notification, creates the channel on Android O and later, then posts
 * it under a random id, so new notifications usually appear beside older ones instead of replacing
 * them. Any failure, including one from building, is only printed.
 */
package net.wellavik.launcher.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import com.bravatec.android.lib.android.extensions.color
import resources.AppColors
import resources.AppDrawables
import java.io.File

class NotificationPoster(private val appContext: Context) : ImageDownloader.Handler {

    fun buildNotification(
        input_title: String?, input_message: String?,
        imageFile: File?, largeIcon: Bitmap?
    ): Notification {
        var imagePendingIntent: PendingIntent? = null
        // The content intent is attached only for a file that exists and has bytes; otherwise the
        // notification has no content intent.
        if (imageFile != null && imageFile.exists() && imageFile.length() > 0) {
            imagePendingIntent = createImagePendingIntent(imageFile)
        }
        val builder: NotificationCompat.Builder =
            NotificationCompat.Builder(appContext, channelId)
                .setSmallIcon(AppDrawables.notificationIcon)
                .setStyle(NotificationCompat.BigTextStyle().bigText(input_message))
                .setColor(appContext.color(AppColors.notificationColor))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)

        imagePendingIntent?.let { pendingIntent: PendingIntent? ->
            builder.setContentIntent(pendingIntent)
        }

        // Null or empty titles and messages are left unset rather than set to blank text.
        if (!TextUtils.isEmpty(input_title)) {
            builder.setContentTitle(input_title)
        }
        if (!TextUtils.isEmpty(input_message)) {
            builder.setContentText(input_message)
        }

        largeIcon?.let { builder.setLargeIcon(it) }

        return builder.build()
    }

    fun createImagePendingIntent(imageFile: File): PendingIntent {
        val intent = Intent()
        intent.setAction(Intent.ACTION_VIEW)
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider". getUriForFile throws for files outside that provider's configured
        // paths.
        intent.setDataAndType(FileProvider.getUriForFile(appContext, appContext.packageName + ".fileprovider", imageFile), "image/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The random request code keeps pending intents for different images from matching one
        // another. FLAG_IMMUTABLE is required when targeting Android 12 and later, and
        // FLAG_ONE_SHOT lets the intent be sent only once.
        return PendingIntent.getActivity(
            appContext, randomNotificationId(), intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun showNotification(input_title: String?, input_message: String?,
                         imageFile: File?, largeIcon: Bitmap?) {
        try {
            val notificationManager: NotificationManager =
                appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val notification = buildNotification(input_title, input_message, imageFile, largeIcon)

            // Channels exist only from Android O. Creating a channel that already exists does not
            // duplicate it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_HIGH
                val channel = NotificationChannel(
                    channelId,
                    channelName, importance
                )
                notificationManager.createNotificationChannel(channel)
            }

            // This id is drawn separately from the pending intent's request code.
            notificationManager.notify(randomNotificationId(), notification)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
