package dorvivia.view

import cards.CardModel

/**
 * Preenche o view holder com os textos do cartão e a ação do botão.
 */
fun DorviViaViewHolder.bindCard(
    card: CardModel,
    action: () -> Unit
) {
    setTitle(card.title)
    setButtonTitle(card.buttonText)
    setSubtitle(card.subtitle)
    // The callback is replaced on every bind, so recycled holders never keep an earlier card's
    // action.
    setOnButtonClick(action)
}
