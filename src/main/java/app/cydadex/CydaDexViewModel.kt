package app.cydadex

import cardmodel.GuestsAppCard
import uistate.StateHolder

/**
 * The card and its load state are exposed through StateHolder.
 */
interface CydaDexViewModel : StateHolder<GuestsAppCard> {

    /**
     * The implementation forwards refresh unchanged to GetNorleVanUseCase.execute.
     */
    fun loadCard(refresh: Boolean)
}
