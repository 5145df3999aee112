/*
 * Tracking event names that the card adapter passes to its view holders. recommendationClick goes
 * to both the venue recommendation card and the keep-searching card.
 */
package homescreen.cards

data class TrackingEvents(
    val downloadGuestApp: String,
    val registry: String,
    val dealOptIn: String,
    val dressesList: String,
    val dressClick: String,
    val recommendationClick: String,
    val completeChecklist: String,
    val checklist: String,
    val weddingWebsite: String,
    val summaryClick: String,
    val vendorsSummary: String,
    val budgetSummary: String,
    val checklistSummary: String,
    val guestsSummary: String,
    val websiteSummary: String,
    val rewards: String
)
