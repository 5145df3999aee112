package com.bravatec.android.lib.tracking.model

import java.io.Serializable

/**
 * An analytics library the app's events are handed to.
 */
interface TrackingLibrary {
    fun changePrivacyConsent(consent: Boolean)
    fun track(event: String, eventValues: Map<String, Serializable>?)
}
