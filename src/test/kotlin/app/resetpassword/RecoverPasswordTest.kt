/*
 * Drives password recovery from RecoverPasswordViewModel through the use case, repository and
 * remote data source to the local API server, and reads the outcome both from the view model's
 * state and from the server's passwordRecoveries table. One test seeds a user and expects a
 * success state carrying the email plus a matching recovery row. The other passes a malformed
 * address and expects an InvalidEmail error with the table's row count unchanged. awaitResult
 * polls the state because the request completes off the test thread.
 */
package app.resetpassword

import android.app.Application
import android.os.Looper
import app.auth2.AuthRemoteDataSourceImpl
import auth2.AuthRepositoryImpl
import auth3.ResetPasswordUseCaseImpl
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import net.wellavik.planner.multi.auth.activities.resetpassword.ResetPasswordResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer

/** Password recovery through the app's view model and auth data layer, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecoverPasswordTest {

    private val server = LocalApiServer.startShared()

    /**
     * Lazy, so the whole chain is built on first use inside a test, after the shared server has
     * started.
     */
    private val viewModel by lazy {
        val httpClient = koinApplication { modules(httpClientModule()) }.koin.get<HttpClient>()
        RecoverPasswordViewModel(
            ResetPasswordUseCaseImpl(
                AuthRepositoryImpl(AuthRemoteDataSourceImpl(httpClient, "https://api.nuptials.example/app_users/2.5/") { true })
            )
        )
    }

    /**
     * Every row of the server's recovery table; the tests compare its contents and its size.
     */
    private fun recoveries() = server.store().table("passwordRecoveries").all()

    /**
     * Polls for up to ten seconds, idling the main looper each round so posted state updates land;
     * it returns the first state that is neither null nor Loading, and error throws
     * IllegalStateException if none arrives.
     */
    private fun awaitResult(): ViewState {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = viewModel.getViewState().value
            if (state != null && state != ViewState.Loading) return state
            Thread.sleep(20)
        }
        error("no result")
    }

    @Test
    fun registeredEmailGetsTheRecoveryMail() {
        // The server has to know the address for the recovery to succeed.
        server.store().addUser("carla.reset@mail.example", "Secret123", "Carla")

        viewModel.sendRecoveryEmail("carla.reset@mail.example")

        // A ClassCastException here means the view model ended in an error state instead of
        // content.
        val state = awaitResult() as ViewState.Content<*>
        assertEquals("carla.reset@mail.example", (state.value as ResetPasswordResult.Success2).email)
        assertTrue(recoveries().any { it.get("email").asString == "carla.reset@mail.example" })
    }

    @Test
    fun invalidEmailIsRefusedBeforeAnyCall() {
        // Taken before the call so the test can show that no recovery row was added.
        val before = recoveries().size

        viewModel.sendRecoveryEmail("not-an-email")

        // Read at once, without awaitResult, so the error state must already be set when
        // sendRecoveryEmail returns.
        assertTrue((viewModel.getViewState().value as ViewState.Error<*>).error is passworderrors.RecoverPasswordError.InvalidEmail)
        assertEquals(before, recoveries().size)
    }
}
