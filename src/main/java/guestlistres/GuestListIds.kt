package guestlistres

/** View id resource ids read by this holder's users. */
object GuestListIds {
    @JvmField val actionSave = R.id.actionSave
}
