package widgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/** Intents that make the app's home-screen widgets redraw. */
object WidgetIntents {
    /** An update broadcast to every placed widget of the given provider. */
    fun createUpdateIntent(context: Context, provider: Class<*>): Intent {
        val ids = AppWidgetManager.getInstance(context)?.getAppWidgetIds(ComponentName(context, provider)) ?: IntArray(0)
        return Intent(context, provider)
            .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
    }
}
