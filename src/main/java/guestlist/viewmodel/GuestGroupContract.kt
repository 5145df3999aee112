package guestlist.viewmodel

import app.base.BaseViewModel
import bif.form.AddEntityViewModel

/**
 * Combined type that GuestGroupViewModel implements for the add, edit, delete and retry operations
 * and viewState.
 */
interface GuestGroupContract : AddEntityViewModel, BaseViewModel
