package app.koin.context

import android.content.Context
import errors.InstanceResolutionException
import scope.KoinScope

fun KoinScope.resolveAndroidContext(): Context {
        try {
            return resolveInstance(Context::class, null, null) as Context
        } catch (e: Exception) {
            // Any resolution failure becomes this exception, and the caught exception is not
            // attached as its cause.
            throw InstanceResolutionException("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.")
        }
    }
