/*
 * Resolves a ViewModel of type T from a Koin scope, choosing the store from the owner and
 * parameters, then casting the instance to T.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import scope.KoinScope

inline fun <reified T : ViewModel> KoinScope.getViewModel(parameters: ViewModelParameters<T>): T =
    ViewModelResolver.castTo(
        ViewModelResolver.resolveInstance(
            scope = this,
            store = ViewModelResolver.storeFor(parameters.owner, parameters),
            parameters = parameters
        ),
        parameters
    )
