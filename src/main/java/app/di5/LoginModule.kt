/*
 * Builds a Koin module that registers three view models. It captures the userAgent passed in and
 * hands it to the login and registration view models, while their other constructor dependencies
 * are resolved with get() from the container. Each bind also makes a view model resolvable by its
 * interface type.
 */
package app.di5

import auth.flow.AuthType
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import app.login.LoginViewModel
import app.login.LoginViewModelImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import registration.RegisterViewModel
import registration.RegistrationView
import app.resetpassword.RecoverPasswordContract
import app.resetpassword.RecoverPasswordViewModel

fun loginModule(userAgent: String) = module {
    // The Facebook and Google managers are not taken from the container, so the caller must supply
    // both as parameters, in this order, when requesting the view model.
    viewModel { (facebookManager: FacebookManager, googleManager: GoogleManager) ->
        LoginViewModelImpl(
            facebookManager,
            googleManager,
            get(),
            get(),
            userAgent,
            get()
        )
    }.bind(LoginViewModel::class)
    // The four parameters are destructured by position, so callers must pass the auth type, the
    // prefill JSON string, the default fields and the date format in exactly this order.
    viewModel { (authType: AuthType, valueToPrefulFieldJsonString: String, defaultFields: String, dateFormat: String) ->
        RegisterViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            userAgent,
            get(),
            authType,
            valueToPrefulFieldJsonString,
            defaultFields,
            dateFormat
        )
    }.bind(RegistrationView::class)
    // Needs no runtime parameters, since its single dependency is resolved from the container.
    viewModel {
        RecoverPasswordViewModel(recoverPassUC = get())
    }.bind(RecoverPasswordContract::class)
}
