package app.reward

import android.view.LayoutInflater
import app.contest.card.ContestCardViewHolder
import app.contest.card.bindCard
import app.databinding.ContestCardBinding
import app.databinding.ReviewCardBinding
import app.resources.attrs.LayoutIds
import app.review.card.ReviewCardViewHolder
import app.review.card.bindCard
import app.review9.ReviewCardViewModelImpl
import cards.CardTestSupport
import contest.ContestUseCaseImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import reviewusecase.ReviewUseCase
import stubs.server.Json
import stubs.server.LocalApiServer

/** The reward card counts the user's reviews as contest entries, and the review card the booked vendors to review, as the stand-in serves them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RewardAndReviewCardsTest {

    private val server = LocalApiServer.startShared()
    private val koin = CardTestSupport.startKoin()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun rewardAndReviewCardsShowTheUsersEntriesAndVendorsToReview() {
        val userId = CardTestSupport.signIn(server, koin.get())
        server.store().table("reviews").insert(Json.obj("userId", userId, "rating", 5), "id")
        server.store().table("bookedVendors").insert(Json.obj("userId", userId, "vendorId", 7, "booked", true), "id")
        server.store().table("bookedVendors").insert(Json.obj("userId", userId, "vendorId", 8, "booked", true), "id")

        val reward = RewardCardViewModelImpl(ContestUseCaseImpl(koin.get(), lazy { CardTestSupport.API }), koin.get())
        val review = ReviewCardViewModelImpl(ReviewUseCase(koin.get(), lazy { CardTestSupport.API }), koin.get())
        reward.get()
        review.get()
        CardTestSupport.awaitIdle(reward.state)
        CardTestSupport.awaitIdle(review.state)

        assertEquals("You have 1 entry in this month's draw", reward.card.value!!.content.description)
        assertEquals("https://www.nuptials.example/contest", reward.card.value!!.content.url)
        assertEquals("2 vendors to review", review.card.value!!.content.subtitle)

        // Each card's holder shows it, and its button opens the card's page.
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
        val rewardBinding = ContestCardBinding.bind(inflater.inflate(LayoutIds.CONTEST, null))
        val rewardHolder = ContestCardViewHolder(rewardBinding, "rewards", isRetina = false, isWideDensityScreen = false)
        val reviewBinding = ReviewCardBinding.bind(inflater.inflate(LayoutIds.REVIEW_CARD, null))
        val reviewHolder = ReviewCardViewHolder(reviewBinding)
        val opened = mutableListOf<String>()
        val rewardCard = reward.card.value!!.content
        val reviewCard = review.card.value!!.content
        rewardHolder.setState(reward.state.value!!.content)
        rewardHolder.bindCard(rewardCard) { opened += rewardCard.url }
        reviewHolder.setState(review.state.value!!.content)
        reviewHolder.bindCard(reviewCard) { opened += reviewCard.url }
        CardTestSupport.layOut(rewardHolder.itemView)
        CardTestSupport.layOut(reviewHolder.itemView)

        assertEquals("You have 1 entry in this month's draw", rewardBinding.descriptionText.text.toString())
        assertEquals("Write a review", rewardBinding.button.text.toString())
        assertEquals("2 vendors to review", reviewBinding.subtitleText.text.toString())
        rewardBinding.button.performClick()
        reviewBinding.button.performClick()
        assertEquals(listOf("https://www.nuptials.example/contest", "https://www.nuptials.example/my-vendors/reviews"), opened)
    }
}
