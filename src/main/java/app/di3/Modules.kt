/*
 * Koin definitions for vendor search: a view model built from a caller-supplied flag plus
 * graph-resolved repository and use case, and an adapter built from two caller-supplied strings.
 */
package app.di3

import app.vendor.VendorSearchRepository
import app.vendor2.AddVendorUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import vendorsearch2.VendorSearchAdapter
import vendorsearch3.VendorSearchContract
import vendorsearch3.VendorSearchViewModel

@JvmField
val module = module {
    // The flag must be passed via parametersOf at injection; bind also lets it resolve as
    // VendorSearchContract.
    viewModel { (flag: Boolean) ->
        VendorSearchViewModel(flag, get<VendorSearchRepository>(), get<AddVendorUseCase>())
    } bind VendorSearchContract::class

    // factory builds a new adapter on each request.
    factory { (notFoundText: String, notFoundButtonText: String) ->
        VendorSearchAdapter(notFoundText, notFoundButtonText)
    } bind VendorSearchAdapter::class
}

fun getModule() = module
