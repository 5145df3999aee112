/*
 * Builds a Koin module for the onboarding flow from a destination activity class and an optional
 * string. The view model gets its Facebook and Google managers as parameters at injection time.
 * Every other dependency comes from the container through get(). The destination class is
 * registered under a name qualifier. The home model is one shared instance, and a new
 * authentication handler is built on each request.
 */
package app.onboarding.di

import android.app.Activity
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthenticationHandler
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnBoardingHomeModel
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.WebSessionAuthenticationHandler
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnBoardingPresenter
import onboarding.viewmodel.OnBoardingViewModelImpl
import onboarding.viewmodel.RegistrationContract
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun onboardingModule(destinationActivity: Class<out Activity>, destinationEdit: String?) =
    module {

        // The two managers are destructured by position, so callers must pass the Facebook manager
        // first and the Google manager second. The destinationEdit argument is passed on as
        // userAgent, and the binding lets the view model also be resolved as RegistrationContract.
        viewModel { (facebookManager: FacebookManager, googleManager: GoogleManager) ->
            OnBoardingViewModelImpl(
                facebookManager = facebookManager,
                googleManager = googleManager,
                authenticateUserUC = get(),
                recoverPassUC = get(),
                validateEmailUC = get(),
                getRoleListUC = get(),
                getCountryListUC = get(),
                validateUserRegistrationUC = get(),
                registerUserUC = get(),
                checkPasswordUC = get(),
                preferencesProvider = get(),
                userAgent = destinationEdit,
                analyticsUtils = get(),
                consentManager = get(),
                flagSystemManager = get(),
            )
        } bind RegistrationContract::class

        // Lookups must use the same qualifier string, because an unqualified request does not
        // match this definition.
        factory(named("onboardingDestinationActivity")) {
            destinationActivity
        }
        // Because this is a single, every resolution of OnBoardingHomeModel or OnBoardingPresenter
        // returns the same instance.
        single { OnBoardingHomeModel() } bind OnBoardingPresenter::class
        // Because this is a factory, each request builds a new handler, with both constructor
        // arguments resolved from the container.
        factory { WebSessionAuthenticationHandler(get(), get()) } bind AuthenticationHandler::class
    }
