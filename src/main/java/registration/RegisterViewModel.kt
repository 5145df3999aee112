/*
 * Drives a registration screen by turning use-case results into ViewState values on viewState. The
 * Rx-based methods (showFieldError, setTermsAccepted, setPhoneNumber and validateRegistration) run
 * on subscribeScheduler. Each one turns a thrown error into a Failure through a private mapper
 * object and maps Success or Failure into a ViewState. That state is written to viewState after
 * switching to observeScheduler. The screen's chosen values (birth date, role, country, city and
 * three string properties) live in mutable fields, and checkData validates them synchronously
 * without touching viewState. Country lists are cached in memory after the first successful load,
 * and every subscription is added to disposables, which onCleared clears.
 */
package registration

import app.tracking4.SignUpTracker
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import auth.AuthState
import auth.ErrorResult
import auth.FormField
import auth.RegisterUserRequest
import auth.flow.AuthType
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.isEmail
import com.bravatec.android.lib.base.extensions.toInt
import com.bravatec.android.lib.base.extensions.toSwitchValue
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.countries.CountryListError
import app.countries.GetCountryListUseCase
import auth4.AuthErrorResponse
import auth4.PasswordResetUseCase
import app.flags.FeatureFlags
import io.reactivex.rxjava3.kotlin.addTo
import java.util.Calendar
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResponse
import net.wellavik.planner.multi.auth.activities.auth.register.model.Country
import app.password.CheckPasswordUseCase
import auth.register.RegisterUserError
import auth.register.RegisterUserUseCase
import userroles.UserRolesProvider
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import app.tracking3.TrackingService
import auth.validation.ValidateUserRegistrationError
import auth.validation.ValidateUserRegistrationUseCase

/**
 * authType and the three nullable strings are constructor vars because setScreenState and the
 * property setters below replace them after construction.
 */
class RegisterViewModel(
    private val getRoleListUC: UserRolesProvider,
    private val getCountryListUC: GetCountryListUseCase,
    private val validateEmailUC: PasswordResetUseCase,
    private val validateUserRegistrationUC: ValidateUserRegistrationUseCase,
    private val registerUserUC: RegisterUserUseCase,
    private val sendInternalTrackingsUC: TrackingService,
    private val checkPasswordUC: CheckPasswordUseCase,
    private val analyticsUtils: AnalyticsUtils,
    private val userAgent: String?,
    private val flagSystemManager: FeatureFlags,
    private var authType: AuthType,
    private var facebookToken: String?,
    private var facebookUserId: String?,
    private var googleToken: String?
) : ViewModel(),
    RegistrationView,
    Disposer by RxViewModelDelegate() {
    /**
     * Created lazily on first access; observers receive every state written by the methods below,
     * in the order the subscriptions deliver them.
     */
    override val viewState: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>()
    }
    /**
     * Filled by the first successful country fetch; while it is non-empty, setTermsAccepted
     * answers from it without calling the use case again.
     */
    private val countries: MutableList<Country> by lazy {
        mutableListOf<Country>()
    }
    private var role: UserRoleEntity? = null
    private var date: Calendar? = null

    override var birthDate: Calendar?
        get() = date
        set(value) {
            date = value
        }

    override var country: Country? = null

    override var city: City? = null

    override var userRole: UserRoleEntity?
        get() = role
        set(value) {
            role = value
        }

    override val registrationData: AuthType
        get() = authType

    override fun setScreenState(screen: AuthType) {
        authType = screen
    }

    /**
     * Invokes the provider on each read instead of storing the list, so two reads may return
     * different instances.
     */
    override val userRoles: List<UserRoleEntity>
        get() = getRoleListUC()

    override var firstName: String?
        get() = facebookToken
        set(value) {
            facebookToken = value
        }

    override var lastName: String?
        get() = facebookUserId
        set(value) {
            facebookUserId = value
        }

    override var email: String?
        get() = googleToken
        set(value) {
            googleToken = value
        }

    override fun showFieldError(
        formData: RegisterUserRequest,
        fieldName: String?
    ) {
        // Loading is set synchronously on the calling thread before the request starts, so the
        // screen shows progress for the whole call.
        viewState.value = ViewState.Content(AuthState.Loading)
        registerUserUC(
            formData.toRegisterUserInput(
                userAgent = userAgent
            ),
            AuthResponse::class
        )
            .onErrorResumeNext(AuthErrorMapper)
            .subscribeOn(subscribeScheduler)
            .map {
                // On Success, a sign-up form event with fieldName and the current screen's
                // trackingLabel is sent first, then a CookieAuthState with the request type and
                // the response cookie is produced. The tracking call runs inside map, before the
                // switch to observeScheduler.
                when (it) {
                    is Success -> {
                        analyticsUtils.trackInWebView(
                            SignUpTracker.formEvent(
                                fieldName,
                                registrationData.trackingLabel
                            )
                        )
                        return@map ViewState.Content(
                            AuthState.CookieAuthState(
                                formData.type,
                                it.value.cookie
                            )
                        )
                    }
                    is Failure -> ViewState.Error(toViewModelError(it.error))
                }
            }
            .observeOn(observeScheduler)
            .subscribe { viewState.value = it }
            .addTo(disposables)
    }

    override fun setTermsAccepted(termsAccepted: Boolean) {
        // Countries already loaded once are served from memory
        if (countries.isEmpty().not()) {
            // The third argument is true on this cached path and false after a fresh fetch, so the
            // emitted state tells which source produced the list.
            viewState.value = ViewState.Content(AuthState.CountriesLoadedState(countries, termsAccepted, true))
            return
        }

        getCountryListUC(Country::class)
            .onErrorResumeNext(CountryErrorMapper)
            .subscribeOn(subscribeScheduler)
            .map {
                when (it) {
                    is Success -> {
                        // Clearing before addAll keeps the cache free of duplicate entries if it
                        // is ever refilled.
                        countries.clear()
                        countries.addAll(it.value)
                        return@map ViewState.Content(AuthState.CountriesLoadedState(countries, termsAccepted, false))
                    }
                    is Failure -> ViewState.Error(toViewModelError(it.error))
                }
            }
            .observeOn(observeScheduler)
            .subscribe { viewState.value = it }
            .addTo(disposables)
    }

    override fun setPhoneNumber(email: String) {
        // Requests a password reset for the given address. Success is reported as EmailValid, and
        // any failure, including a thrown error turned into Failure by EmailErrorMapper, becomes
        // ViewState.Error.
        viewState.value = ViewState.Content(AuthState.CheckingEmail)
        validateEmailUC.requestPasswordReset(email)
            .onErrorResumeNext(EmailErrorMapper)
            .subscribeOn(subscribeScheduler)
            .map {
                when (it) {
                    is Failure -> ViewState.Error(toViewModelError(it.error))
                    is Success -> ViewState.Content(AuthState.EmailValid)
                }
            }
            .observeOn(observeScheduler)
            .subscribe { viewState.value = it }
            .addTo(disposables)
    }

    override fun submitRegistration(
        formData: RegisterUserRequest,
        insertZone: String,
        referrer: String,
        referrerUrl: String,
        referrerReduced: String,
        guid: String,
        channelInfo: String?,
        onTrackingFinished: (() -> Unit)?
    ) {
        // A null channelInfo is sent as an empty string.
        val extraData = SendInternalTrackingsInput.ExtraData(
            insertZone,
            guid,
            referrerUrl,
            referrer,
            referrerReduced,
            channelInfo ?: ""
        )
        // Missing optional data becomes empty strings: a null city sends empty region and desc, a
        // null phone sends "", and a null role sends an empty id. The newsletter flag, as an int,
        // fills two positions.
        val fields = SendInternalTrackingsInput.Fields(
            guid,
            "",
            formData.isNewsletterChecked.toInt,
            formData.isNewsletterChecked.toInt,
            "",
            "",
            "",
            formData.name,
            formData.email,
            "",
            city?.region ?: "",
            formData.townId,
            city?.desc ?: "",
            formData.countryId,
            formData.date,
            formData.phone.orEmpty(),
            formData.role?.id ?: "",
            formData.isLegalTermsChecked.toSwitchValue
        )
        // Sends tracking only and never writes viewState. onTrackingFinished runs whenever the
        // send emits a result, Success or Failure alike, because TrackingCallback ignores the
        // value.
        sendInternalTrackingsUC.sendInternalTrackings(
            SendInternalTrackingsInput(
                SendInternalTrackingsInput.SingleTrack(
                    "2",
                    "1",
                    guid,
                    extraData,
                    fields
                )
            )
        )
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe(TrackingCallback(onTrackingFinished))
            .addTo(disposables)
    }

    override fun checkData(
        fieldsToCheck: Array<FormField>,
        name: String,
        email: String,
        password: String
    ): List<ErrorResult> {
        // Only fields listed in fieldsToCheck are checked, and every failing one is collected in
        // this fixed order. For example, NAME and CITY with a short name and a null city give
        // [InvalidName, MissingCity]; an empty array gives an empty list.
        val errorResults = mutableListOf<ErrorResult>()
        // The minimum name length comes from the flag value upgradeRecommendationCount. With a
        // value of 2, "A" fails (1 < 2) and "Al" passes.
        if (fieldsToCheck.contains(FormField.NAME) &&
            (name.length < flagSystemManager.upgradeRecommendationCount)
        ) {
            errorResults.add(ErrorResult.InvalidName())
        }
        if (fieldsToCheck.contains(FormField.EMAIL) && email.isEmail().not()) {
            errorResults.add(ErrorResult.InvalidEmail())
        }
        // Only an explicit false result from the password check adds InvalidPassword.
        if (fieldsToCheck.contains(FormField.PASSWORD) &&
            (checkPasswordUC(password) == false)
        ) {
            errorResults.add(ErrorResult.InvalidPassword())
        }
        // The ROLE, DATE, COUNTRY and CITY checks read the values stored on this ViewModel, not
        // the method's arguments, so the screen must set them before calling.
        if (fieldsToCheck.contains(FormField.ROLE) && userRole == null) {
            errorResults.add(ErrorResult.MissingRole())
        }
        if (fieldsToCheck.contains(FormField.DATE) && birthDate == null) {
            errorResults.add(ErrorResult.MissingDate())
        }
        if (fieldsToCheck.contains(FormField.COUNTRY) && country == null) {
            errorResults.add(ErrorResult.MissingCountry())
        }
        if (fieldsToCheck.contains(FormField.CITY) && city == null) {
            errorResults.add(ErrorResult.MissingCity())
        }
        return errorResults
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposables cancels pending requests, so their results are no longer written to
        // viewState after the ViewModel is gone.
        disposables.clear()
    }

    override fun validateRegistration(input: ValidateUserRegistrationInput) {
        // Loading is shown first. Success becomes RegistrationValid, and failures go through
        // toViewModelError, so ValidateUserRegistrationUnexpectedError, for example, ends as
        // ErrorResult.ValidationError.
        viewState.value = ViewState.Content(AuthState.Loading)
        validateUserRegistrationUC(input)
            .onErrorResumeNext(RegistrationErrorMapper)
            .subscribeOn(subscribeScheduler)
            .map {
                when (it) {
                    is Failure -> ViewState.Error(toViewModelError(it.error))
                    is Success -> ViewState.Content(AuthState.RegistrationValid)
                }
            }
            .observeOn(observeScheduler)
            .subscribe { viewState.value = it }
            .addTo(disposables)
    }

    /**
     * Turns any error thrown in the register chain into a Failure holding
     * ErrorResponse.Unexpected. Then map always receives a Result, and the subscriber, which only
     * handles success, gets ViewState.Error instead of an error signal.
     */
    private object AuthErrorMapper : (Throwable) -> SingleSource<Result<AuthResponse, ErrorResponse>> {
        override fun invoke(error: Throwable): SingleSource<Result<AuthResponse, ErrorResponse>> {
            val result = ErrorResponse.Unexpected(error)
            return Single.just(Failure(result))
        }
    }

    /**
     * The country mapper wraps errors as CountryListError.Unexpected rather than
     * ErrorResponse.Unexpected, so toViewModelError turns them into ErrorResult.CountryListError;
     * the other mappers' Unexpected errors pass through that function unchanged.
     */
    private object CountryErrorMapper : (Throwable) -> SingleSource<Result<List<Country>, ErrorResponse>> {
        override fun invoke(error: Throwable): SingleSource<Result<List<Country>, ErrorResponse>> {
            return Single.just(Failure(CountryListError.Unexpected(error)))
        }
    }

    /**
     * Same conversion as AuthErrorMapper for the password-reset result type, so setPhoneNumber's
     * map sees a Failure instead of an error.
     */
    private object EmailErrorMapper : (Throwable) -> SingleSource<Result<Any?, ErrorResponse>> {
        override fun invoke(error: Throwable): SingleSource<Result<Any?, ErrorResponse>> {
            val result = ErrorResponse.Unexpected(error)
            return Single.just(Failure(result))
        }
    }

    /**
     * Same conversion for validateRegistration's result type, wrapping the throwable in
     * ErrorResponse.Unexpected.
     */
    private object RegistrationErrorMapper : (Throwable) -> SingleSource<Result<Any, ErrorResponse>> {
        override fun invoke(error: Throwable): SingleSource<Result<Any, ErrorResponse>> {
            val result = ErrorResponse.Unexpected(error)
            return Single.just(Failure(result))
        }
    }

    // Wraps domain errors into the screen's own error types; others pass through unchanged
    private fun toViewModelError(error: ErrorResponse): ErrorResponse = when (error) {
        is AuthErrorResponse.GenericBadRequestError -> ErrorResult.BadRequest(error)
        is AuthErrorResponse.InvalidLinkError -> ErrorResult.InvalidEmail(error)
        is AuthErrorResponse.ExpiredLinkError -> ErrorResult.ExpiredLink(error)
        is CountryListError.Unexpected -> ErrorResult.CountryListError(error)
        is ValidateUserRegistrationError.ValidateUserRegistrationUnexpectedError -> ErrorResult.ValidationError(error)
        is RegisterUserError.RegisterUserUnexpectedError -> ErrorResult.RegisterError(error)
        else -> error
    }

    /**
     * Discards the tracking result and only calls the optional callback; with a null callback it
     * does nothing.
     */
    private class TrackingCallback(val callback: (() -> Unit)?) : (Result<Boolean, ErrorResponse>) -> Unit {
        override fun invoke(p1: Result<Boolean, ErrorResponse>) {
            callback?.invoke()
        }
    }
}
