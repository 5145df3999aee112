/*
 * Gathers string resource ids in one object. @JvmField makes each one a plain static field that
 * Java reads without a getter. Each value is only the generated R.string id, so the text still has
 * to be resolved through a Context.
 */
package strings

/** String resource ids read by this holder's users. */
object StringResources {
    @JvmField val appFeedbackMessage = R.string.appFeedbackMessage
    @JvmField val appFeedbackNoThanks = R.string.appFeedbackNoThanks
    @JvmField val appFeedbackRemindLater = R.string.appFeedbackRemindLater
    @JvmField val appFeedbackTitle = R.string.appFeedbackTitle
    @JvmField val appReviewDismiss = R.string.appReviewDismiss
    @JvmField val appReviewMessage = R.string.appReviewMessage
    @JvmField val appReviewRate = R.string.appReviewRate
    @JvmField val appReviewTitle = R.string.appReviewTitle
    @JvmField val button_content_description = R.string.button_content_description
    @JvmField val not_interested = R.string.not_interested
    @JvmField val not_ready_yet = R.string.not_ready_yet
}
