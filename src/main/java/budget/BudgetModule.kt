package budget

import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the budget. */
fun budgetModule(apiUrl: String, isInternetAvailable: () -> Boolean): Module = module {
}
