/*
 * Holds one click's tracking fields; all may be null, and only searchValue has a default.
 */
package tracking

data class TrackClickEntity(
    val category: String?,
    val action: String?,
    val label: String?,
    val value: Int?,
    val nonInteraction: Int?,
    val vendorId: String?,
    val href: String?,
    val thumbId: String?,
    val originZone: String?,
    val searchValue: String? = null
)
