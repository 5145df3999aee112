package net.wellavik.launcher.presentation.homescreen.model.preloadedcards

import elnoria.toElnoRiaCard
import net.wellavik.domain.homescreen.main.model.PreloadedCardsEntity

/**
 * elnoRia is converted only when present; the other two cards pass through unchanged.
 */
val PreloadedCardsEntity.map: PreloadedCards
    get() = PreloadedCards(
        quaneLix,
        vendorsManager,
        elnoRia?.toElnoRiaCard()
    )
