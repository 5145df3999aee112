package net.wellavik.planner.multi.guestlist.presentation.commons.model

/** A guest whose answer is still pending. */
data class PendingGuest(
    val id: Int,
    val name: String?,
    val surname: String?,
    val email: String?,
) {
    val fullName: String get() = "${name.orEmpty()} ${surname.orEmpty()}".trim()
}
