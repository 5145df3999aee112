package net.wellavik.core.core_domain_review.usecases.sendreview

/**
 * A review written in the app: its rating (none for a comment alone), the comment, and the user,
 * app and device it comes from.
 */
data class SendReviewInput(
    val rating: Int?,
    val comment: String?,
    val userId: String?,
    val appVersion: String?,
    val system: String?,
    val model: String?,
    val deviceToken: String?,
)
