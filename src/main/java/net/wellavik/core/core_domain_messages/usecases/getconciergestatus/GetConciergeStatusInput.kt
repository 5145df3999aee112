package net.wellavik.core.core_domain_messages.usecases.getconciergestatus

/** Who asks for the concierge status of a page: a signed-in user or an anonymous device. */
data class GetConciergeStatusInput(
    val userType: String,
    val singleUserId: String,
    val url: String,
)
