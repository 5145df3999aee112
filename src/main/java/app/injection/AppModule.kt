/*
 * Builds appModule from two definitions that share one kind value: a ScreenViewModelImpl, which is
 * also passed along with ScreenViewModel::class, and a ScreenComponent built with no inputs. Each
 * definition gets its builder first, then the kind, then is added to the module.
 */
package app.injection

import domain.Interactor
import ui.ScreenComponent
import viewmodel.ScreenViewModel
import viewmodel.ScreenViewModelImpl

val appModule: vs0.a_2 = bt0.b_2.b(false, false) { module: vs0.a_2 ->
    val kind = rs0.d_2.Factory

    // View model built from a String parameter, bound to its interface
    val viewModelDefinition = rs0.b_2<ScreenViewModelImpl>(null, null, ScreenViewModelImpl::class)
    viewModelDefinition.j { scope: zs0.a_2, parameters: ws0.a_2 ->
        val id = parameters.a<String>()
        // The id must be supplied as a parameter by the caller, while the Interactor is looked up
        // from the scope rather than passed in.
        ScreenViewModelImpl(id, scope.d<Interactor>(Interactor::class, null, null))
    }
    viewModelDefinition.k(kind)
    module.a(viewModelDefinition, rs0.e_2(false, false))
    ns0.a_2.a(viewModelDefinition)
    bt0.a_2.a(viewModelDefinition, ScreenViewModel::class)

    val componentDefinition = rs0.b_2<ScreenComponent>(null, null, ScreenComponent::class)
    componentDefinition.j { _: zs0.a_2, _: ws0.a_2 -> ScreenComponent() }
    componentDefinition.k(kind)
    module.a(componentDefinition, rs0.e_2(false, false))
}
