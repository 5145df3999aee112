/*
 * Tests that PaymentViewModel, resolved from the app's Koin graph, refuses an empty payment
 * message: the view model reports a PaymentError.SendFailure and the server's messages table keeps
 * the same number of rows.
 */
package inbox

import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.launcher.MainApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import payment.inbox.PaymentError
import payment.inbox.PaymentViewModel
import stubs.server.LocalApiServer
import support.idleUntil

/** The payment's rule for the message that goes with a paid request, on the view model the app's Koin graph gives the payment dialog. */
@RunWith(RobolectricTestRunner::class)
class PaymentTest {

    private val server = LocalApiServer.startShared()
    private val koin = (RuntimeEnvironment.getApplication() as MainApplication).getKoin()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun emptyPaymentMessageIsNotSent() {
        // The row count before the call, so the check below catches any message added during the
        // test.
        val sent = server.store().table("messages").all().size
        val payment = koin.get<PaymentViewModel> { parametersOf(1, 5) }

        payment.sendMessage("", null)
        // Waits for the error state before checking the table.
        idleUntil { payment.getState().value is ViewState.Error<*> }

        assertTrue((payment.getState().value as ViewState.Error<*>).error is PaymentError.SendFailure)
        assertEquals(sent, server.store().table("messages").all().size)
    }
}
