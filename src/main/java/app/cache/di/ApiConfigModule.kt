package app.cache.di

import android.content.Context

import app.config2.AnalyticsConfig
import app.config2.AppConfig

import org.koin.dsl.module

/**
 * Every resolution creates a new AnalyticsConfig; the module itself never evaluates defaultValues.
 */
fun apiConfigModule(
    prodApi: String,
    defaultValues: Lazy<AppConfig>,
    environment: String?
) = module {
    // The Context is passed in as a parameter when the factory is resolved
    factory { (context: Context) ->
        AnalyticsConfig(context, prodApi, defaultValues, environment)
    }
}
