package deals

import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpHeader
import com.bravatec.android.lib.http_client.httpClientModule
import net.wellavik.core.core_domain_deal.domain.entities.DealsResponseEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer
import subscriptions.SubscriptionSourceImpl

/** Opting in to a deal, through the app's subscription source and deals repositories, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DealOptInTest {

    private val server = LocalApiServer.startShared()
    private val httpClient = koinApplication { modules(httpClientModule()) }.koin.get<HttpClient>()
    private val repository = deals2.DealsRepositoryImpl(DealsRepositoryImpl(httpClient, API) { true })

    @Test
    fun aDealOptedInIsKeptAndLeavesTheOfferedDeals() {
        val user = server.store().addUser("deals${System.nanoTime()}@nuptials.example", "secret123", "Ana")
        val session = server.store().openSession(user)
        httpClient.dynamicHeaders = listOf({ HttpHeader("x-app-session-cookie", "PHPSESSID=${session["phpSessionId"].asString}") })

        val offered = (repository.getDeals().blockingGet() as Success<DealsResponseEntity>).value
        assertEquals("3 deals for you", offered.title)
        val taken = offered.itemsDto.first()

        val result = SubscriptionSourceImpl(repository).fetchSubscriptions(taken.id).blockingGet()
        assertTrue(result is Success)

        val after = (repository.getDeals().blockingGet() as Success<DealsResponseEntity>).value
        assertEquals("2 deals for you", after.title)
        assertEquals(offered.itemsDto.drop(1).map { it.name }, after.itemsDto.map { it.name })
    }

    private companion object {
        const val API = "https://api.nuptials.example/app_users/2.5/"
    }
}
