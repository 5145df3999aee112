package signup

import app.countries.GetCountryListUseCase
import app.countries.GetCountryListUseCaseImpl
import app.locations.LocationRepositoryImpl
import app.locations2.LocationRepository
import app.search.LocationSearch
import app.search.LocationSearchImpl
import auth.authenticate.AuthenticateUserUseCase
import auth.authenticate.AuthenticateUserUseCaseImpl
import auth.register.RegisterUserUseCase
import auth.register.RegisterUserUseCaseImpl
import auth.validation.ValidateUserRegistrationUseCase
import auth.validation.ValidateUserRegistrationUseCaseImpl
import citysearch.ui.CityAdapter
import citysearch2.CitySearchViewModel
import locations.LocationsRemoteDataSource
import locations.LocationsRetrofitDataSource
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Log-in, sign-up and location look-ups: the use cases the onboarding and sign-up screens call,
 * over the API at [apiUrl]. The auth repository itself comes from the onboarding module.
 */
fun signupModule(apiUrl: String, isInternetAvailable: () -> Boolean): Module = module {
    single { LocationsRetrofitDataSource(get(), apiUrl, isInternetAvailable) } bind LocationsRemoteDataSource::class
    single { LocationRepositoryImpl(get()) } bind LocationRepository::class
    factory { LocationSearchImpl(get()) } bind LocationSearch::class
    factory { GetCountryListUseCaseImpl(get()) } bind GetCountryListUseCase::class
    factory { AuthenticateUserUseCaseImpl(get()) } bind AuthenticateUserUseCase::class
    factory { RegisterUserUseCaseImpl(get()) } bind RegisterUserUseCase::class
    factory { ValidateUserRegistrationUseCaseImpl(get()) } bind ValidateUserRegistrationUseCase::class
    viewModel { (countryId: String) -> CitySearchViewModel(countryId, get()) }
    factory { CityAdapter() }
}
