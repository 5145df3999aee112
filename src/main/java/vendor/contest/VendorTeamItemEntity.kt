/*
 * Holds one vendor row of the team card: display and link strings, a canAdd flag and a favorite
 * count, with no nullable fields.
 */
package vendor.contest

data class VendorTeamItemEntity(
    val title: String,
    val imageUrl: String,
    val vendorUrl: String,
    val editLink: String,
    val removeLink: String,
    val categoryId: String,
    val categoryIcon: String,
    val categoryThumb: String,
    val categoryDescription: String,
    val categoryUrl: String,
    val categoryUrlTools: String,
    val canAdd: Boolean,
    val numFavorites: Int,
)
