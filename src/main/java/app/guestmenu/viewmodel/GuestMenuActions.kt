package app.guestmenu.viewmodel

import app.base.BaseViewModel
import bif.form.AddEntityViewModel

/**
 * This combines both contracts so one type covers the form actions and the base view model
 * behaviour.
 */
interface GuestMenuActions : AddEntityViewModel, BaseViewModel
