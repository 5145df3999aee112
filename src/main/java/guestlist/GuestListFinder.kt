package guestlist

/** Finds the counter of a category on the guest list card. */
object GuestListFinder {
    fun findItem(card: PrileTro, category: GuestListCategory): GuestListItem? =
        card.items.firstOrNull { it.category == category }
}
