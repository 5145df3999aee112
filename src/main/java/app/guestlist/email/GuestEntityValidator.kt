package app.guestlist.email

import bif.form.AddEntityViewModel

/**
 * Declares no members. It only gives AddEntityViewModel a name inside the guest email package.
 */
internal interface GuestEntityValidator : AddEntityViewModel
