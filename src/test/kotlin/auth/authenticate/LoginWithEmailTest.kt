package auth.authenticate

import android.app.Application
import app.auth2.AuthRemoteDataSourceImpl
import auth2.AuthRepositoryImpl
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserInput
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer

/** Log-in with email and password through the app's auth data layer, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginWithEmailTest {

    private val server = LocalApiServer.startShared()

    private val login: AuthenticateUserUseCase by lazy {
        val httpClient = koinApplication { modules(httpClientModule()) }.koin.get<HttpClient>()
        AuthenticateUserUseCaseImpl(
            AuthRepositoryImpl(AuthRemoteDataSourceImpl(httpClient, "https://api.nuptials.example/app_users/2.5/") { true })
        )
    }

    @Test
    fun registeredUserGetsTheSessionCookies() {
        val user = server.store().addUser("ana.login@mail.example", "Secret123", "Ana")

        val result = login(AuthenticateUserInput(username = user.email, password = "Secret123", type = "email"), AuthResponse::class)
            .blockingGet()

        val cookie = (result as Success).value.cookie
        assertEquals(user.id.toString(), cookie.userId)
        assertTrue(cookie.phpSessionId.isNotEmpty())
    }

    @Test
    fun wrongPasswordIsRefusedAsNotAuthenticated() {
        server.store().addUser("bea.login@mail.example", "Secret123", "Bea")

        val result = login(AuthenticateUserInput(username = "bea.login@mail.example", password = "Wrong1234"), AuthResponse::class)
            .blockingGet()

        assertTrue((result as Failure).error is AuthenticateUserError.NotAuthenticated)
    }
}
