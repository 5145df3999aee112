package net.wellavik.domain.homescreen.main.model

import guestdata.GuestCardSource
import app.quanelix.model.QuaneLixEntity
import vendor.contest.VendorTeamEntity

/**
 * The home cards the server sends with the home data, so they show without a request of their
 * own; any of them may be missing.
 */
data class PreloadedCardsEntity(
    val quaneLix: QuaneLixEntity?,
    val vendorsManager: VendorTeamEntity?,
    val elnoRia: GuestCardSource?
)
