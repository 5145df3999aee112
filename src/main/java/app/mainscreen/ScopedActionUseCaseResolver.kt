/*
 * Resolves an ActionUseCase from the stored Koin scope on every call, using the stored qualifier
 * and parameters; the scope's definition decides whether the instance is new or shared.
 */
package app.mainscreen

import app.action.ActionUseCase
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ScopedActionUseCaseResolver(
    val scope: Scope,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?
) : () -> ActionUseCase {
    override fun invoke(): ActionUseCase {
        return scope.get(ActionUseCase::class, qualifier, parameters)
    }
}
