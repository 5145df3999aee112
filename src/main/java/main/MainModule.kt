package main

import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the main screen. */
fun mainModule(): Module = module {
}
