/*
 * Describes a guest e-mail screen as a BaseViewModel: it exposes the form's current data and
 * whether the e-mail may be edited, plus commands that move the screen between loading, content,
 * guest entry, guest list and error displays.
 */
package app.guestlist.emailview

import app.website.error.GuestFormStore
import app.base.BaseViewModel
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Country
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo.FormInfo

internal interface RsvpGuestEmailView : BaseViewModel {
    val countries: List<Country>
    val interactor: GuestFormStore
    val response: FormInfo
    val email: String
    val isEmailValid: Boolean
    val guestCount: Int?
    val isEditable: Boolean
    fun setLoadingVisible(visible: Boolean)
    fun showContent()
    fun showGuestEntry(count: Int, email: String)
    fun showGuestList()
    fun findGroupSize(groupName: String): Int?
    fun showEmailError(error: String)
    fun showSaveError()
    fun hideLoading()
    fun finishUnlink()
    fun updateSelector(selectorType: Int, name: String?)
}
