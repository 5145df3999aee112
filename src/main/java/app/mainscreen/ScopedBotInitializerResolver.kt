/*
 * Resolves a BotInitializer from the stored Koin scope on every call, using the stored qualifier
 * and parameters; the scope's definition decides whether the instance is new or shared.
 */
package app.mainscreen

import chat.bot.BotInitializer
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ScopedBotInitializerResolver(
    val scope: Scope,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?
) : () -> BotInitializer {
    override fun invoke(): BotInitializer {
        return scope.get(BotInitializer::class, qualifier, parameters)
    }
}
