/*
 * State holder for one guest list card, loaded by calling get().
 */
package priletro

import guestlist.PrileTro as GuestListCard
import uistate.StateHolder

interface PrileTroViewModel : StateHolder<GuestListCard> {

    fun get()
}
