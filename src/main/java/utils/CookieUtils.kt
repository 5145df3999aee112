package utils

import android.content.Context

/**
 * Keeps the unread-messages count the app shows as its launcher badge.
 */
object CookieUtils {
    private const val PREFS = "badge"
    private const val COUNT = "count"

    fun setBadgeCount(context: Context, count: Int) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(COUNT, count).apply()
    }

    fun removeBadgeCount(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(COUNT).apply()
    }
}
