/*
 * Runs email sign-up through RegisterUserUseCaseImpl, AuthRepositoryImpl and
 * AuthRemoteDataSourceImpl against the shared local API server, then reads the users the server
 * stores. The use case is built lazily from a Koin application that holds only the HTTP client
 * module. One test checks that the chosen role reaches the new user's profile. The other adds a
 * user first and expects registration with the same email to fail as UserNotRegistered.
 */
package auth.register

import android.app.Application
import app.auth2.AuthRemoteDataSourceImpl
import auth.RegisterUserRequest
import auth.flow.AuthType
import auth2.AuthRepositoryImpl
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleType
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer

/** Sign-up by email through the app's request, use case and auth data layer, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignUpTest {

    private val server = LocalApiServer.startShared()

    private val signUp: RegisterUserUseCase by lazy {
        // koinApplication builds a standalone container that is not started globally, so no
        // stopKoin is needed after these tests.
        val httpClient = koinApplication { modules(httpClientModule()) }.koin.get<HttpClient>()
        RegisterUserUseCaseImpl(
            AuthRepositoryImpl(AuthRemoteDataSourceImpl(httpClient, "https://api.nuptials.example/app_users/2.5/") { true })
        )
    }

    /**
     * Only the email varies between tests. Every other field is fixed, including the bride role
     * whose value the first test expects back.
     */
    private fun request(email: String) = RegisterUserRequest(
        name = "Dana", email = email, password = "Secret123", date = "20/06/2027", countryId = "1",
        townId = "2", regionId = "2", role = UserRoleEntity(UserRoleType.BRIDE.value, "Bride", false),
        customerId = "c-1", type = AuthType.EMAIL, isNewsletterChecked = true, isLegalTermsChecked = true,
    )

    @Test
    fun theChosenRoleIsKeptWithTheNewUser() {
        // blockingGet waits for the call to finish, so the server's store is read only after the
        // user exists.
        signUp(request("dana.new@mail.example").toRegisterUserInput("test-agent"), AuthResponse::class).blockingGet()

        assertEquals(UserRoleType.BRIDE.value, server.store().userByEmail("dana.new@mail.example").profile.get("role").asString)
    }

    @Test
    fun emailInUseIsRefused() {
        // The user is put straight into the server's store, so the sign-up's email is already
        // taken.
        server.store().addUser("eva.taken@mail.example", "Secret123", "Eva")

        val result = signUp(request("eva.taken@mail.example").toRegisterUserInput("test-agent"), AuthResponse::class).blockingGet()

        // The cast fails the test if the result is anything but a Failure.
        assertTrue((result as Failure).error is RegisterUserError.UserNotRegistered)
    }
}
