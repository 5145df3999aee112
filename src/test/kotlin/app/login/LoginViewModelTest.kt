/*
 * Builds the login view model with the real auth data source, repository and use case, aimed at
 * the LocalApiServer, and checks two results: a wrong email password, and a Facebook session token
 * linked to a stored account. Koin provides only the HTTP client and analytics; the Facebook and
 * Google managers are local objects. awaitResult polls the view state on the main looper until a
 * final state appears.
 */
package app.login

import android.app.Activity
import android.app.Application
import android.os.Looper
import app.auth2.AuthRemoteDataSourceImpl
import app.login.result.AuthResult
import app.login.result.AuthState
import app.password.PasswordValidator
import auth.authenticate.AuthenticateUserUseCaseImpl
import auth.flow.AuthType
import auth2.AuthRepositoryImpl
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import com.bravatec.android.lib.tracking.di.libTrackingModule
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.facebook.AccessToken
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer

/** Log-in through the app's view model and auth data layer, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginViewModelTest {

    /**
     * startShared gives the server whose store each test seeds before logging in.
     */
    private val server = LocalApiServer.startShared()

    /** The Facebook account the user picked: its SDK session token. */
    private val facebookSession = object : FacebookManager {
        // This token string is the one the Facebook test links to an account in the store. The
        // AccessToken's other fields are null.
        override suspend fun login() = AccessToken("fb-session-1", "app", "fb-user-1", null, null, null, null, null, null, null)
        override suspend fun getUserInfo(accessToken: AccessToken?): UserInfo? = null
        override fun logout() = Unit
    }

    /**
     * Google is never used here: each call returns a Single that never emits, so no state comes
     * from it.
     */
    private val noGoogle = object : GoogleManager {
        override fun savePassword(username: String, password: String) = Unit
        override fun login(): Single<Result<UserInfo, ErrorResponse>> = Single.never()
        override fun loginWithOneTap(filterByAuthorizedAccounts: Boolean): Single<Result<UserInfo, ErrorResponse>> = Single.never()
        override fun logout(): Single<Result<Any, ErrorResponse>> = Single.never()
    }

    /**
     * The view model is built lazily on first use, inside a test, once Robolectric's application
     * is available for androidContext.
     */
    private val viewModel by lazy {
        val koin = koinApplication {
            androidContext(RuntimeEnvironment.getApplication())
            // Only these two modules are loaded, which is enough for HttpClient and
            // AnalyticsUtils.
            modules(httpClientModule(), libTrackingModule())
        }.koin
        // The data source sends its requests under this base URL on the server.
        val api = AuthRemoteDataSourceImpl(koin.get<HttpClient>(), "https://api.nuptials.example/app_users/2.5/") { true }
        LoginViewModelImpl(
            facebookSession,
            noGoogle,
            AuthenticateUserUseCaseImpl(AuthRepositoryImpl(api)),
            PasswordValidator(),
            "test-agent",
            koin.get<AnalyticsUtils>()
        )
    }

    /** The first state that is not the "authenticating with" note. */
    private fun awaitResult(): ViewState {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = viewModel.viewState.value
            // A null state, or a Content holding TypeOnlyAuthState, means authentication is still
            // under way. Any other state ends the wait, errors included.
            if (state != null && (state as? ViewState.Content<*>)?.value !is AuthState.TypeOnlyAuthState) return state
            // Sleeping lets the HTTP work on other threads go on between idles of the main looper.
            Thread.sleep(20)
        }
        // The wait fails after ten seconds with no final state.
        error("no result")
    }

    @Test
    fun wrongPasswordShowsTheValidationError() {
        // The stored password differs from the one the test logs in with.
        server.store().addUser("bea.vm@mail.example", "Secret123", "Bea")

        viewModel.loginWithEmail("bea.vm@mail.example", "Wrong1234", null)

        // The cast fails unless the state is an error, and that error must be a ValidationFailure.
        assertTrue((awaitResult() as ViewState.Error<*>).error is AuthResult.ValidationFailure)
    }

    @Test
    fun facebookSessionTokenSignsInItsLinkedAccount() {
        val user = server.store().addUser("carmen.fb@mail.example", "Secret123", "Carmen")
        // A socialAccounts row ties the session token to the stored user's email.
        server.store().table("socialAccounts").insert(JsonObject().apply {
            addProperty("token", "fb-session-1")
            addProperty("email", user.email)
        }, "id")

        viewModel.loginWithFacebook(Robolectric.buildActivity(Activity::class.java).get())

        // A successful social login gives Content holding a CookieAuthState.
        val state = (awaitResult() as ViewState.Content<*>).value as AuthState.CookieAuthState
        assertEquals(AuthType.FACEBOOK, state.authType)
        // The cookies carry the stored user's id as text.
        assertEquals(user.id.toString(), state.cookies.userId)
    }
}
