package guestlist

/** One counter of the guest list card: how many guests are in the category. */
data class GuestListItem(
    val category: GuestListCategory,
    val title: String,
    val count: Int
)
