/*
 * Fills a PrileTro holder from a card: action label, density-matched image, title and subtitle,
 * then shows or hides the photo, the grid and each guest-list category.
 */
package guestlist.card

import guestlist.PrileTro
import guestlist.GuestListCategory
import guestlist.GuestListFinder

fun PrileTroViewHolder.bindCard(card: PrileTro, action: () -> Unit) {

    //region Public card data
    setClickListener(action)
    setCardTitle(card.actionTitle)

    val imageUrl = when (isRetina) {
        true -> card.imageRetina
        false -> card.imageOriginal
    }
    this.imageUrl = imageUrl
    setTitleText(card.title)

    setGuestsText(card.subtitle)
    // An empty or null URL hides the photo, for example a retina holder bound to a card with no
    // retina image.
    imageVisible = imageUrl.isNullOrEmpty().not()
    menuVisible = card.items.isEmpty().not()

    // Each category is looked up twice, once to toggle its view and once to fill title and count;
    // when it is absent the view is hidden and its old text stays in place.
    guestsVisible = GuestListFinder.findItem(card, GuestListCategory.GUESTS) != null

    GuestListFinder.findItem(card, GuestListCategory.GUESTS)?.let {
        setGuestsTitle(it.title)
        setGuestsCounter(it.count.toString())
    }

    attendingVisible = GuestListFinder.findItem(card, GuestListCategory.ATTENDING) != null

    GuestListFinder.findItem(card, GuestListCategory.ATTENDING)?.let {
        setAttendingTitle(it.title)
        setAttendingCounter(it.count.toString())
    }

    pendingVisible = GuestListFinder.findItem(card, GuestListCategory.PENDING) != null

    GuestListFinder.findItem(card, GuestListCategory.PENDING)?.let {
        setPendingTitle(it.title)
        setPendingCounter(it.count.toString())
    }

    seatedVisible = GuestListFinder.findItem(card, GuestListCategory.SEATED) != null

    GuestListFinder.findItem(card, GuestListCategory.SEATED)?.let {
        setSeatedTitle(it.title)
        setSeatedCounter(it.count.toString())
    }
    //endregion
}
