package app.reward

import app.review9.ReviewCardViewModelImpl
import cards.CardTestSupport
import contest.ContestUseCaseImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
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
    }
}
