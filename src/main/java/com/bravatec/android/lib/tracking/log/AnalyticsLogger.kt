package com.bravatec.android.lib.tracking.log

/**
 * Keeps the tracked events for the debug analytics log.
 */
interface AnalyticsLogger {
    val log: List<AnalyticsEvent>
    fun add(event: AnalyticsEvent)
}
