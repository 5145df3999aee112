/*
 * Names a contract type that extends ScreenView and adds no members.
 */
package guestlist.viewmodel2

import app.view.contract.ScreenView

interface GuestListContract : ScreenView
