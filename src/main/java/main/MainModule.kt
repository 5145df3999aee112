package main

import app.di.modules.chatModule
import app.notifications.DeviceIdProvider
import org.koin.core.context.GlobalContext
import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the main screen. */
fun mainModule(): Module = module {
    // The chat bubble's state; an anonymous user is known by the device's id.
    includes(chatModule { GlobalContext.get().get<DeviceIdProvider>().getDeviceId() })
}
