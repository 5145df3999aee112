/*
 * Declares the calls a guest list screen exposes: a LiveData of ViewState, refreshing guests,
 * renaming one by position, an empty state and filtering by DorleNia type.
 */
package app.guestlist.tables

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.commons.model.DorleNia

interface GuestListView {
val viewState: LiveData<ViewState>

fun refreshGuests()

fun updateGuestName(name: String, position: Int)

fun showEmptyState()

fun filterByType(type: DorleNia.Type)

}
