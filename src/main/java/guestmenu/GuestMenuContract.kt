/*
 * Declares the guest menu screen contract, adding nothing beyond ScreenView.
 */
package guestmenu

import app.view.contract.ScreenView

interface GuestMenuContract: ScreenView
