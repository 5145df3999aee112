package app.di10

import org.koin.core.Koin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope

/** The root scope of this Koin container. */
@OptIn(KoinInternalApi::class)
fun Koin.getRootScope(): Scope = scopeRegistry.rootScope
