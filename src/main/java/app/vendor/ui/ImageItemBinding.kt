/*
 * Binds a team item entity to an image item holder; the check mark shows when canAdd is false.
 */
package app.vendor.ui

import vendor.contest.VendorTeamItemEntity

fun ImageItemViewHolder.bindItem(entity: VendorTeamItemEntity) {
    val title =
        if (entity.title.isEmpty()) entity.categoryDescription else entity.title

    setImageUrl(entity.imageUrl)
    setIconUrl(entity.categoryIcon)
    setTitle(title)
    setChecked(entity.canAdd.not())
}
