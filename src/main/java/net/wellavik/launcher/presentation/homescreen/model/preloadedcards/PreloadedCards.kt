/*
 * Holds the three optional cards preloaded for the home screen; any of them can be null when
 * absent.
 */
package net.wellavik.launcher.presentation.homescreen.model.preloadedcards

import elnoria.ElnoRiaCard
import app.quanelix.model.QuaneLixEntity
import vendor.contest.VendorTeamEntity

data class PreloadedCards(
    val quaneLix: QuaneLixEntity?,
    val vendorsManager: VendorTeamEntity?,
    val elnoRia: ElnoRiaCard?
)
