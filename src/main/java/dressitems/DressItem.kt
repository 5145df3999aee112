package dressitems

/** One dress of the dresses card; a new-dress item is the tile that invites to find more. */
data class DressItem(
    val id: String,
    val imageUrl: String,
    val title: String,
    val isNewDress: Boolean = false
)
