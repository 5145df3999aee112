/*
 * Review card state holder whose get call starts loading the card.
 */
package app.review9

import reviewmodel.ReviewCard
import uistate.StateHolder

interface ReviewCardViewModel : StateHolder<ReviewCard> {
  fun get()
}
