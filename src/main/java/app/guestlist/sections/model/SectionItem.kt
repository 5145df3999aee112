package app.guestlist.sections.model

/** One guest of a section's row of pictures: its id, handed back on a tap, and its picture's URL. */
data class SectionItem(val id: String, val imageUrl: String?)
