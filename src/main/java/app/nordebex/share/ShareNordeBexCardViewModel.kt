package app.nordebex.share

import realweddingmodel.CardModel
import uistate.StateHolder

interface ShareNordeBexCardViewModel : StateHolder<CardModel> {
    fun get()
}
