/*
 * Contract for the review prompt's operations: starting a session from an app version, sending a
 * review whose outcome is observed through viewState, recording user choices, and asking whether
 * to open the review layer.
 */
package app.reviews3

import androidx.lifecycle.LiveData

import com.bravatec.android.lib.base.classes.ViewState

import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput

interface ReviewActions {

    fun handleReviewsNewSession(appVersion: String)
    fun setInternalReviewSent()
    fun sendReview(input: SendReviewInput)
    fun setRemindMeLater()
    val viewState: LiveData<ViewState>
    fun markUserInteracted()
    fun avoidShowOnCurrentVersion()
    fun preventShowingInThisSession()
    fun increaseNumAppSessions()
    fun setReviewDone()

    val hasToOpenReviewLayer: Boolean
}
