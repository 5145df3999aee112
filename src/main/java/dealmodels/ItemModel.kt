package dealmodels

/** One deal of the deals card; isChecked shows it as taken until it leaves the list. */
data class ItemModel(
    val id: Int,
    val title: String,
    val description: String,
    val imageUrl: String,
    val url: String,
    var isChecked: Boolean = false
)
