package nameform

import app.website.error.GuestFormStore

/**
 * The guest form's name section: its rows, and the form's information state that names the guest.
 * Two sections over the same rows and state are equal.
 */
data class NameSectionItem(
    val nameItems: MutableList<NameItem>,
    val interactor: GuestFormStore.InformationState,
    val informationInteractor: GuestFormStore.InformationState,
) {
    /** The guest's full name as the form holds it now. */
    val fullName: String
        get() = informationInteractor.data.currentEditableGuest.value
            ?.let { listOfNotNull(it.name, it.lastName).joinToString(" ").trim() }
            .orEmpty()
}
