/*
 * Parses a JSON summary string with Gson into an HttpCallSummary and passes it to the activity's
 * applySummary.
 */
package net.wellavik.launcher.presentation.screens.main

import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.google.gson.Gson

internal class SummaryLoadHandler(private val activity: MainActivity) : Function1<String?, Unit> {
    fun handleSummaryJson(summaryJson: String?) {
        val summary = Gson().fromJson(summaryJson, HttpCallSummary::class.java)
        with(activity) {
            // Gson returns null for null or empty input, so the !! throws a NullPointerException
            // in that case.
            applySummary(summary!!)
        }
    }

    override fun invoke(summaryJson: String?) {
        handleSummaryJson(summaryJson)
    }
}
