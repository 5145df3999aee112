package net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo

/** The guest the form edits; the form's rows write into it until it is saved. */
data class FormInfoGuestEditable(
    var id: Int? = null,
    var name: String? = null,
    var lastName: String? = null,
    var email: String? = null,
    var phone: String? = null,
    var mobile: String? = null,
    var address: String? = null,
    var city: String? = null,
    var idCity: String? = null,
    var state: String? = null,
    var zipCode: String? = null,
    var idCountry: String? = null,
    var notes: String? = null,
    var gender: Int = Gender.DEFAULT.code,
    var ageRange: Int? = null,
    var groupId: Int? = null,
    var groupName: String? = null,
    var status: Int? = null,
    var tableId: String? = null,
    var tableName: String? = null,
    var menuId: String? = null,
    var menuName: String? = null,
    var isHotelNeed: Boolean = false,
    var isCouple: Boolean = false,
    var isRelatedGuest: Boolean = false,
    var eventList: List<Event>? = null
) {
    enum class Gender(val code: Int) {
        DEFAULT(0), MAN(1), WOMAN(2);

        val value: Int get() = code
    }

    /** A table, menu or list picked for the guest: its id and the name shown. */
    data class Selected(val id: Int?, val title: String?)

    /** An event the guest is invited to, with the guest's status and choices in it. */
    data class Event(
        val id: Int,
        var status: Int? = null,
        var checked: Boolean = true,
        var selectedTable: Selected? = null,
        var selectedMenu: Selected? = null,
        var selectedList: Selected? = null
    )
}
