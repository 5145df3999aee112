/*
 * Interface with default methods that an activity implements to run app-review prompts: it shows a
 * ReviewsDialogFragment at most once at a time, shows feedback and review alert dialogs, and opens
 * the store rating. Default methods reach the platform by casting the implementer to HostActivity
 * or Context, and do nothing when that cast fails or the context is not valid. Button handlers
 * record the user's answer through reviewsRepository, send tracking strings through
 * analyticsUtils, and then dismiss the dialog.
 */
package app.reviews2

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.getAppVersion
import com.bravatec.android.lib.android.extensions.getDeviceName
import com.bravatec.android.lib.android.extensions.isValid
import com.bravatec.android.lib.android.extensions.rateApp
import com.bravatec.android.lib.android.extensions.showAlertDialog
import com.bravatec.android.lib.android.extensions.getCapitalize
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import host.HostActivity
import logging.log
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import app.reviews3.ReviewActions
import app.reviews.ReviewsDialogFragment
import strings.StringResources

public interface ReviewsView {

    /**
     * Written to by openStoreRating and by every button handler except the plain dismiss of the
     * review dialog.
     */
    public val reviewsRepository: ReviewActions

    public val analyticsUtils: AnalyticsUtils

    /**
     * Its result is passed to the dialog fragment as isTorraRio each time the fragment is built.
     */
    public fun isFeedbackEnabled(): Boolean

    /**
     * Called with true only from the "No thanks" handler of the feedback dialog.
     */
    public fun setReviewDismissed(currentUser: UserEntity, dismissed: Boolean)
    /**
     * Called by onRateNowClicked with the default false, after setReviewDone has been called on
     * the repository.
     */
    public fun openInAppReview(reviewDone: Boolean = false)

    /**
     * Shows the Reviews dialog on the UI thread unless one is already showing.
     *
     * @param currentUser current logged user
     * @param highValueAppReviewPreFlight passed on to the Reviews dialog
     */
    public fun requestReviewsDialog(currentUser: UserEntity, highValueAppReviewPreFlight: Boolean) {
        // Skips when a ReviewsDialogFragment is already among the activity's fragments, so
        // repeated requests do not stack dialogs; if the implementer is not a HostActivity,
        // nothing is shown.
        if (isReviewsDialogShowing().not()) {
            (this as? HostActivity)?.let { activity ->
                activity.runOnUiThread {
                    // Fragment transactions must run on the main thread; runOnUiThread runs the
                    // block at once when already on it and posts it otherwise.
                    showReviewsDialogFragment(
                        currentUser,
                        activity,
                        highValueAppReviewPreFlight
                    )
                }
            }
        }
    }

    /**
     * Returns false when the implementer is not a HostActivity; only fragments held directly by
     * the activity's fragment manager are checked.
     */
    private fun isReviewsDialogShowing(): Boolean = (this as? HostActivity)
        ?.supportFragmentManager
        ?.fragments
        ?.filterIsInstance<ReviewsDialogFragment>()
        ?.isNotEmpty() ?: false

    private fun showReviewsDialogFragment(
        currentUser: UserEntity,
        activity: HostActivity,
        highValueAppReviewPreFlight: Boolean
    ) {
        // DialogFragment.show commits a transaction, which throws once the activity's state is
        // saved, so the dialog is skipped in that case.
        if (!(this as HostActivity).supportFragmentManager.isStateSaved) {
            log("Showing ReviewsDialogFragment")
            val userId = currentUser.userId
            val appVersion = activity.getAppVersion()
            val osVersion = Build.VERSION.RELEASE
            // The device name is passed through getCapitalize before it goes to the fragment.
            val device = getDeviceName().getCapitalize()
            val deviceToken = currentUser.deviceToken
            // The fragment is tagged with its class simple name in the activity's fragment
            // manager.
            ReviewsDialogFragment.newInstance(
                userId = userId,
                appVersion = appVersion,
                system = osVersion,
                model = device,
                deviceToken = deviceToken,
                isTorraRio = isFeedbackEnabled(),
                showStep2 = highValueAppReviewPreFlight
            ).show(supportFragmentManager, ReviewsDialogFragment::class.simpleName)
        } else {
            // The request is dropped here and nothing retries it later.
            log(
                "Don't show ReviewsDialogFragment, because " +
                    "Activity's onSaveInstanceState method has been called"
            )
        }
    }

    /**
     * Both repository calls happen before the context check, so they are recorded even when no
     * rating screen opens.
     */
    public fun openStoreRating(inApp: Boolean) {
        reviewsRepository.apply {
            avoidShowOnCurrentVersion()
            markUserInteracted()
        }
        (this as? Context)
            ?.takeIf { it.isValid() }
            ?.apply { rateApp(inApp) }
    }

    /*
     * UI Funcs
     */

    public fun showFeedbackRequestDialog(currentUser: UserEntity) {
        (this as? Context)
            ?.takeIf { it.isValid() }
            ?.apply {
                // The positive button carries the "No thanks" label and runs onNoThanksClicked;
                // the negative button carries "Remind later" and runs onRemindLaterClicked.
                showAlertDialog(
                    titleString = getString(StringResources.appFeedbackTitle),
                    messageString = getString(StringResources.appFeedbackMessage),
                    positiveButton = AlertDialogButton(
                        StringResources.appFeedbackNoThanks,
                        { dialog, _ -> onNoThanksClicked(currentUser, dialog) }
                    ),
                    negativeButton = AlertDialogButton(
                        StringResources.appFeedbackRemindLater,
                        ::onRemindLaterClicked
                    )
                )
            }
    }

    /**
     * whichButton is not used; the signature matches the button callback so it can be passed as a
     * function reference.
     */
    private fun onRemindLaterClicked(dialog: DialogInterface, whichButton: Int) {
        reviewsRepository.avoidShowOnCurrentVersion()
        dialog.dismiss()
    }

    private fun onNoThanksClicked(currentUser: UserEntity, dialog: DialogInterface) {
        // The tracking string is handed to trackInWebView as a JavaScript call.
        analyticsUtils.trackInWebView(
            "ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback+i-no_thanks+native', 0, 1);"
        )
        reviewsRepository.avoidShowOnCurrentVersion()
        // Unlike "Remind later", this also stores the dismissal for the user.
        setReviewDismissed(currentUser, true)
        dialog.dismiss()
    }

    /**
     * The negative button only closes the dialog, while the positive one marks the review done and
     * opens the in-app review.
     */
    public fun showReviewDialog() {
        (this as? Context)
            ?.takeIf { it.isValid() }
            ?.apply {
                showAlertDialog(
                    titleString = getString(StringResources.appReviewTitle),
                    messageString = getString(StringResources.appReviewMessage),
                    negativeButton = AlertDialogButton(
                        StringResources.appReviewDismiss,
                        ::dismissDialog
                    ),
                    positiveButton = AlertDialogButton(
                        StringResources.appReviewRate,
                        ::onRateNowClicked
                    )
                )
            }
    }

    /**
     * Nothing is recorded in the repository, so the review prompt can be requested again.
     */
    private fun dismissDialog(dialog: DialogInterface, whichButton: Int) {
        dialog.dismiss()
    }

    private fun onRateNowClicked(dialog: DialogInterface, whichButton: Int) {
        analyticsUtils.trackInWebView(
            "ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback_card+dt-store+native', 0, 1);"
        )
        // The review is marked done before the in-app review opens, even if the user leaves it
        // unfinished.
        reviewsRepository.setReviewDone()
        openInAppReview()
        dialog.dismiss()
    }
}
