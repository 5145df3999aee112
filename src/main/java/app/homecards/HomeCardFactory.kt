package app.homecards

import cardmodel.HomeCard

/**
 * The three show flags and the login flag only affect variant O. Other variants ignore them.
 */
interface HomeCardFactory {

    fun createCard(
        isUserLogged: Boolean,
        showWeddingWebsite: Boolean,
        showFavorites: Boolean,
        showPaper: Boolean
    ): HomeCard
}
