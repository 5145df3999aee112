/*
 * Wraps a context, an API string, a lazily supplied AppConfig and an optional fragment name.
 */
package app.config2

import android.content.Context

class AnalyticsConfig(
    private val context: Context,
    private val prodApi: String,
    private val defaultValues: Lazy<AppConfig>,
    private val trackingLogFragmentName: String?,
) {
    fun start() {
    }

    fun stop() {
    }
}
