/*
 * Builds the Koin module by running ModuleDefinitions' declarations against it.
 */
package app.di8

import org.koin.core.module.Module
import org.koin.dsl.module

val module: Module = module(moduleDeclaration = ModuleDefinitions())
