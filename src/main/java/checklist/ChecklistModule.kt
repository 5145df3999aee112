package checklist

import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the checklist. */
fun checklistModule(isChecklistEnabled: Lazy<Boolean>): Module = module {
}
