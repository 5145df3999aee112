package app.review.card

import reviewmodel.ReviewCard

/** Shows the review card's texts and button; the button runs action. */
fun ReviewCardViewHolder.bindCard(card: ReviewCard, action: () -> Unit) {
    setTitle(card.title)
    setSubtitle(card.subtitle)
    setButtonTitle(card.buttonTitle)
    setClickListener(action)
}
