package notifications

import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the notification settings. */
fun notificationsModule(): Module = module {
}
