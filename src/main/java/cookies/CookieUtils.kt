package cookies

import android.content.Context
import android.webkit.CookieManager

/** The web views' cookie jar. */
object CookieUtils {
    /** Drops every cookie the web views hold (the session ends with them). */
    fun clearCookies(context: Context) {
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }
}
