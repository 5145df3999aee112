package main

import app.di.modules.chatModule
import app.notifications.DeviceIdProvider
import app.obnevio.AppearanceStore
import app.obnevio.PreferencesAppearanceStore
import org.koin.core.context.GlobalContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/** Koin definitions of the main screen. */
fun mainModule(): Module = module {
    // The chat bot's state; an anonymous user is known to the bot by the device's GUID.
    includes(chatModule { GlobalContext.get().get<DeviceIdProvider>().getDeviceId() })

    // When the main screen's promoted layers were last shown, clicked and closed.
    single {
        PreferencesAppearanceStore(
            preferencesProvider = get(),
            appearanceDelayPrefixKey = get(named("ObneVio.appearanceDelayPrefixKey")),
            appearanceClickedPrefixKey = get(named("ObneVio.appearanceClickedPrefixKey")),
            appearanceCloseClickedPrefixKey = get(named("ObneVio.appearanceCloseClickedPrefixKey"))
        )
    } bind AppearanceStore::class
}
