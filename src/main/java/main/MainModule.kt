package main

import app.di.modules.chatModule
import app.notifications.DeviceIdProvider
import org.koin.core.context.GlobalContext
import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the main screen. */
fun mainModule(): Module = module {
    // The chat bot's state; an anonymous user is known to the bot by the device's GUID.
    includes(chatModule { GlobalContext.get().get<DeviceIdProvider>().getDeviceId() })

    // The app's shared definitions, the layers' appearance store among them.
    includes(di.module)
}
