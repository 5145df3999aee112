package database

import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the local databases. */
fun databaseModule(): Module = module {
}
