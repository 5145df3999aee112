package net.wellavik.planner.multi.guestlist.presentation.fragments.home.model

/** Where the guest list goes once it opens: [SolviLia] shows the pending guests' dialog at once. */
sealed class GuestListNavigator {
    object SolviLia : GuestListNavigator()
}
