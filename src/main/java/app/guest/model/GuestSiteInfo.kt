/*
 * Mutable holder of a guest site's number, label and title, all nullable.
 */
package app.guest.model

class GuestSiteInfo {
        var number: Int? = null
        var label: String? = null
        var title: String? = null
    }
