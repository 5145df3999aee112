/*
 * Gets the Android Context from a Koin scope and turns any lookup failure into Koin's
 * MissingAndroidContextException, with a hint on how to set it up.
 */
package app.koin.context

import android.content.Context
import org.koin.android.error.MissingAndroidContextException
import org.koin.core.scope.Scope as KoinScope

fun KoinScope.resolveAndroidContext(): Context {
        try {
            return get(Context::class, null, null) as Context
        } catch (e: Exception) {
            throw MissingAndroidContextException("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.")
        }
    }
