package app.contest.card

import rewardmodel.RewardCardResult

/** Shows the reward card's contest text, image and button; the button runs action. */
fun ContestCardViewHolder.bindCard(card: RewardCardResult, action: () -> Unit) {
    setTitle(card.title)
    setDescription(card.description)
    setButtonTitle(card.buttonTitle)
    setImageUrl(card.imageUrl)
    setClickListener(action)
}
