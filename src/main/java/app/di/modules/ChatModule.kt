/*
 * Builds a Koin module holding one shared BotStatusStoreImpl, exposed as BotStatusStore and wired
 * with the supplied GUID function and a named flag resolved from the graph.
 */
package app.di.modules

import chat.bot.BotStatusStore
import chat.bot.BotStatusStoreImpl
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun chatModule(getGUID: () -> String): Module = module {
    single {
        BotStatusStoreImpl(
            preferencesProvider = get(),
            getGUID = getGUID,
            botCanBeShownFromBackend = get(named("Chat.botCanBeShownFromBackend"))
        )
    } bind BotStatusStore::class
}
