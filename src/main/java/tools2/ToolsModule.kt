/*
 * Builds a Koin module in which each of the three entries is a singleton, chained by interface:
 * ActionUseCaseImpl gets the ActionRepository, which is bound to ToolsRepository, and
 * ToolsRepository wraps the ToolsActionRepository. Only the HTTP repository uses the API URL and
 * connectivity check passed in. An HttpClient must already be resolvable in the Koin graph.
 */
package tools2

import com.bravatec.android.lib.http_client.client.HttpClient
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import app.action.ActionUseCase
import app.action.ActionUseCaseImpl
import app.actions.ActionRepository
import tools.ToolsActionRepository
import tools.ToolsActionRepositoryImpl
import tools.ToolsRepository

fun toolsModule(
    toolsApiUrl: String,
    isInternetAvailable: () -> Boolean,
): Module = module {
    single {
        ToolsActionRepositoryImpl(
            httpClient = get<HttpClient>(),
            toolsApiUrl = toolsApiUrl,
            isInternetAvailable = isInternetAvailable,
        )
    } bind ToolsActionRepository::class
    single {
        ToolsRepository(actionRepository = get<ToolsActionRepository>())
    } bind ActionRepository::class
    single {
        ActionUseCaseImpl(
            repository = get<ActionRepository>(),
        )
    } bind ActionUseCase::class
}
