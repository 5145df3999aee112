package net.wellavik.launcher.presentation.screens.main

import com.bravatec.android.lib.http_client.client.HttpCallSummary
import vi.e_2

internal class SummaryLoadHandler(private val activity: MainActivity) : Function1<String?, Unit> {
    fun handleSummaryJson(summaryJson: String?) {
        // A null parse result throws at the !! below, so applySummary never runs with null.
        val summary = e_2().k(summaryJson, HttpCallSummary::class.java)
        with(activity) {
            applySummary(summary!!)
        }
    }

    override fun invoke(summaryJson: String?) {
        handleSummaryJson(summaryJson)
    }
}
