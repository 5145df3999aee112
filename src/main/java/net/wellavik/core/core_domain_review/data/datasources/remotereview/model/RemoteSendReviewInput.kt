package net.wellavik.core.core_domain_review.data.datasources.remotereview.model

/**
 * The review as the API takes it: form fields, absent ones left out.
 */
class RemoteSendReviewInput(
    val rating: Int? = null,
    val comment: String? = null,
    val userId: String? = null,
    val appVersion: String? = null,
    val system: String? = null,
    val model: String? = null,
    val deviceToken: String? = null,
) {
    fun toFieldMap(): Map<String, Any?> = mapOf(
        "rating" to rating,
        "comment" to comment,
        "userId" to userId,
        "appVersion" to appVersion,
        "system" to system,
        "model" to model,
        "deviceToken" to deviceToken,
    ).filterValues { it != null }
}
