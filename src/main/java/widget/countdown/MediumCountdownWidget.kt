package widget.countdown

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

/** The medium home-screen widget of the wedding countdown, updated when the home screen stores the user's data. */
class MediumCountdownWidget : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) =
        updateCountdownWidgets(context, appWidgetManager, appWidgetIds, "INTENT_EXTRA_OPEN_APP_FROM_WIDGET_MEDIUM")
}
