/*
 * Implements AnalyticsLogger by dropping every added event, so log is always empty.
 */
package com.bravatec.android.lib.tracking.log

class AnalyticsLoggerImpl : AnalyticsLogger {

    override val log: List<AnalyticsEvent> by lazy {
        listOf()
    }

    override fun add(event: AnalyticsEvent) {
        // Events are discarded
    }
}
