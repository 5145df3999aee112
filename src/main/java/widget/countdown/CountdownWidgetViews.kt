package widget.countdown

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import net.wellavik.launcher.R
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import java.util.concurrent.TimeUnit

/**
 * Draws a countdown widget from the user data the home stores ("UserInfo": the wedding date in
 * epoch seconds, 0 without one): the days left, or the ask for a date. A tap opens the widget's
 * destination activity with [openExtra], or with the edit-profile extra when there is no date.
 */
internal fun updateCountdownWidgets(context: Context, manager: AppWidgetManager, ids: IntArray, openExtra: String) {
    val weddingDate = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getLong("user_wedding_date", 0)
    val days = if (weddingDate > 0) TimeUnit.MILLISECONDS.toDays(TimeUnit.SECONDS.toMillis(weddingDate) - System.currentTimeMillis()) else -1
    val destination = GlobalContext.get().get<Class<out Activity>>(named("widgetDestinationActivity"))
    val extra = if (days < 0) "INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET" else openExtra
    val intent = Intent(context, destination).putExtra(extra, true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    val views = RemoteViews(context.packageName, R.layout.widget_countdown).apply {
        setViewVisibility(R.id.countdownWidgetDays, if (days < 0) View.GONE else View.VISIBLE)
        setTextViewText(R.id.countdownWidgetDays, days.toString())
        setTextViewText(
            R.id.countdownWidgetLabel,
            if (days < 0) context.getString(R.string.widget_countdown_no_date)
            else context.resources.getQuantityString(R.plurals.widget_countdown_days, days.toInt())
        )
        setOnClickPendingIntent(
            R.id.countdownWidget,
            PendingIntent.getActivity(context, openExtra.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )
    }
    ids.forEach { manager.updateAppWidget(it, views) }
}
