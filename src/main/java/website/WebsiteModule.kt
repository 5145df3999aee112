package website

import app.website.viewmodel.WebsiteViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the wedding website: the view model that creates it. */
fun websiteModule(siteUrl: String, isInternetAvailable: () -> Boolean): Module = module {
    viewModel { WebsiteViewModel(get()) }
}
