/*
 * Creates a DependencyBridge around the BridgeDependency resolved from the requesting scope, as a
 * Koin definition function.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import api.BridgeDependency
import checklistdata.DependencyBridge
import org.koin.core.scope.Scope

object DependencyBridgeDefinition : (Scope, ParametersHolder) -> DependencyBridge {

    override fun invoke(p1: Scope, p2: ParametersHolder): DependencyBridge {
        // A new bridge is built on every call.
        return DependencyBridge(
            bridgeDependency = p1.get<BridgeDependency>()
        )
    }
}
