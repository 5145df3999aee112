package app.guests.model

/** A photo of the guests' album: its id and where its image is. */
data class AlbumCard(
    val id: String,
    val imageUrl: String,
)
