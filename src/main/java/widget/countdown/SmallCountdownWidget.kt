package widget.countdown

import android.appwidget.AppWidgetProvider

/** The small home-screen widget of the wedding countdown, updated when the home screen stores the user's data. */
class SmallCountdownWidget : AppWidgetProvider()
