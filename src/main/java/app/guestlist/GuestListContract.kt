package app.guestlist

import app.base.BaseViewModel
import bif.form.AddEntityViewModel

/**
 * Declares no members of its own; everything comes from both parents.
 */
interface GuestListContract :
        AddEntityViewModel,
        BaseViewModel
