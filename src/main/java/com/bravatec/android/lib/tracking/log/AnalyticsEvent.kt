/*
 * Models a logged event as web or native, stamping its creation time when constructed.
 */
package com.bravatec.android.lib.tracking.log

import java.util.Date

sealed class AnalyticsEvent(
    open val value: String,
    val timestamp: Date = Date()
) {
    class Web(override val value: String) : AnalyticsEvent(value)
    class Native(override val value: String) : AnalyticsEvent(value)
}
