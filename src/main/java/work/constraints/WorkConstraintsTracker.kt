/*
 * Defines the prefixed log tag that WorkManager's Logger builds for constraint tracking.
 */
package work.constraints

import androidx.work.Logger

internal val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")
