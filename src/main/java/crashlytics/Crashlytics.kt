package crashlytics

import com.google.firebase.Firebase as a_2
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Ignores the receiver and always returns the shared FirebaseCrashlytics instance.
 */
fun a_2.crashlytics(): FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
