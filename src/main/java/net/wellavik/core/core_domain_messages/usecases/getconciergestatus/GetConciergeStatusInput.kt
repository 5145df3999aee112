package net.wellavik.core.core_domain_messages.usecases.getconciergestatus

/** Who asks for the concierge status (a user by id, or an anonymous device) and for which page. */
data class GetConciergeStatusInput(val userType: String, val singleUserId: String, val url: String)
