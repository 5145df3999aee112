package locale

import android.content.Context

/**
 * The language the app runs in (the one its base context was given at start).
 */
class LocaleProvider(private val context: Context) {
    fun getLanguage(): String = context.resources.configuration.locales[0].language
}
