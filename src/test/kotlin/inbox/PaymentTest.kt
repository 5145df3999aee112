package inbox

import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.http_client.client.HttpClient
import com.stripe.android.Stripe
import net.wellavik.launcher.MainApplication
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import payment.inbox.PaymentError
import payment.inbox.PaymentViewModel
import stubs.server.Json
import stubs.server.LocalApiServer
import support.idleUntil
import support.signIn

/** Paying a vendor from a conversation, with the app's use cases against the API stand-in and the card-token stand-in. */
@RunWith(RobolectricTestRunner::class)
class PaymentTest {

    private val server = LocalApiServer.startShared()
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val koin = app.getKoin()
    private var conversationId = 0

    @After
    fun tearDown() = stopKoin()

    private fun paymentOfConversation(): PaymentViewModel {
        val user = signIn(server, koin.get<HttpClient>())
        conversationId = server.store().table("conversations").insert(
            Json.obj("userId", user.id, "folderId", 1, "type", "0", "url", "https://www.nuptials.example/messages/florist",
                "contact", Json.obj("id", 77, "name", "Lily Florist", "online", true)), "id")["id"].asInt
        return PaymentViewModel(conversationId, 5, Stripe(app, "pk_test_inbox"), koin.get(), koin.get())
    }

    private fun stored(table: String) = server.store().table(table).all().filter { it["conversationId"].asInt == conversationId }

    @Test
    fun emptyPaymentMessageIsNotSent() {
        val payment = paymentOfConversation()

        payment.sendMessage("", null)
        idleUntil { payment.getState().value is ViewState.Error<*> }

        assertTrue((payment.getState().value as ViewState.Error<*>).error is PaymentError.SendFailure)
        assertTrue(stored("messages").isEmpty())
    }
}
