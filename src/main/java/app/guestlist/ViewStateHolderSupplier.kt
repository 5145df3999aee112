/*
 * Factory given to lazy() in GuestListViewModel; each call returns a new, empty MutableLiveData.
 */
package app.guestlist

import androidx.lifecycle.MutableLiveData
import com.bravatec.android.lib.base.classes.ViewState
import app.ui.toast.Event

object ViewStateHolderSupplier : () -> MutableLiveData<Event<ViewState>> {
    override fun invoke(): MutableLiveData<Event<ViewState>> = MutableLiveData()
}
