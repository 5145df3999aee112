/*
 * Wraps Google sign-in for an Android activity: the classic Google Sign-In screen, One Tap
 * sign-in, sign-out and saving an email/password credential. Each login method creates a
 * SingleSubject, registers a callback on the shared CallbackManager under RC_SIGNIN, launches
 * Google's UI, and completes the subject when the activity result is routed back to that callback.
 * Both login paths use the same request code, so their callbacks share one slot in the
 * CallbackManager. Every outcome, including errors and cancellation, reaches the caller as a
 * Success or Failure value through onSuccess rather than as an Rx error.
 */
package com.bravatec.android.lib.oauth.managers.google

import android.app.Activity
import android.content.IntentSender
import android.util.Log
import androidx.core.app.ActivityCompat
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.identity.SignInPassword
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.oauth.R
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManagerError.Canceled
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import io.reactivex.rxjava3.subjects.SingleSubject

/**
 * googleServerClientId serves two roles: the audience of the requested ID token for classic
 * sign-in, and the server client ID for One Tap.
 */
internal class GoogleManagerImpl(
    private val googleServerClientId: String,
    private val callbackManager: CallbackManager,
    private val activity: Activity
) : GoogleManager {

    /**
     * RC_SIGNIN is 1000 and RC_SAVE_PASSWORD is 1001; neither may collide with other request codes
     * the hosting activity routes through the CallbackManager.
     */
    private companion object {
        @Deprecated("Use onResult method in callbackManager to get promise")
        const val RC_SIGNIN: Int = 1000

        @Deprecated("Use onResult method in callbackManager to get promise")
        const val RC_SAVE_PASSWORD: Int = RC_SIGNIN + 1
    }

    /**
     * Both clients are bound to the activity passed in at construction and are assigned once in
     * init.
     */
    private val signInClient: GoogleSignInClient
    private val oneTapClient: SignInClient

    // region Lifecycle

    init {
        val googleBuilder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        // The email scope is requested only if the string array resource contains exactly "email";
        // the ID token is requested regardless.
        val scopes = activity.resources.getStringArray(R.array.thirdparty_login_permissions)
        if (scopes.contains("email")) googleBuilder.requestEmail()
        googleBuilder.requestIdToken(googleServerClientId)

        signInClient = GoogleSignIn.getClient(activity, googleBuilder.build())
        oneTapClient = Identity.getSignInClient(activity)
    }

    // endregion

    // region GoogleManager

    @Suppress("DEPRECATION")
    override fun savePassword(email: String, password: String) {
        // The caller gets no result from this method: a failure is only logged, and on success the
        // returned pending intent is launched under RC_SAVE_PASSWORD.
        val request = SavePasswordRequest.builder()
            .setSignInPassword(
                SignInPassword(email, password)
            ).build()

        Identity.getCredentialSavingClient(activity)
            .savePassword(request)
            .addOnFailureListener { e ->
                Log.d(
                    GoogleManagerImpl::class.simpleName,
                    Log.getStackTraceString(e)
                )
            }
            .addOnSuccessListener { result ->
                ActivityCompat.startIntentSenderForResult(
                    activity,
                    result.pendingIntent.intentSender,
                    RC_SAVE_PASSWORD,
                    null,
                    0,
                    0,
                    0,
                    null
                )
            }
    }

    @Suppress("DEPRECATION")
    override fun login(): SingleSubject<Result<UserInfo, ErrorResponse>> {
        val subject = SingleSubject.create<Result<UserInfo, ErrorResponse>>()

        // The callback is registered before the sign-in activity starts, so it is already in place
        // when the result arrives; removing it first makes it run only once per launch.
        callbackManager.addCallback(RC_SIGNIN) { _, data ->
            callbackManager.removeCallback(RC_SIGNIN)

            GoogleSignIn.getSignedInAccountFromIntent(data)
                .addOnCanceledListener {
                    // A cancelled task is reported as Canceled.Login, the same value as an
                    // explicit SIGN_IN_CANCELLED status below.
                    subject.onSuccess(Failure(Canceled.Login))
                }
                .addOnFailureListener { e ->
                    val error = (e as? ApiException)?.let {
                        // Only SIGN_IN_CANCELLED is mapped to Canceled.Login; any other status
                        // yields null, which falls through to Unexpected. A non-ApiException skips
                        // the when entirely and is also wrapped as Unexpected(e).
                        when (it.statusCode) {
                            GoogleSignInStatusCodes.SIGN_IN_CANCELLED -> Canceled.Login
                            else -> null
                        }
                    } ?: ErrorResponse.Unexpected(e)

                    subject.onSuccess(Failure(error))
                }
                .addOnSuccessListener { result ->
                    if (result != null) {
                        // The Google ID token is stored in UserInfo's accessToken field; the photo
                        // URL is turned into a string only when present.
                        subject.onSuccess(
                            Success(
                                UserInfo(
                                    result.id,
                                    accessToken = result.idToken,
                                    name = result.displayName,
                                    avatar = result.photoUrl?.toString(),
                                    email = result.email
                                )
                            )
                        )
                    } else {
                        // A successful task carrying no account is still reported as a Failure,
                        // wrapping a synthetic NullPointerException.
                        val e: Exception = NullPointerException("result is null")
                        subject.onSuccess(Failure(ErrorResponse.Unexpected(e)))
                    }
                }
        }

        @Suppress("DEPRECATION")
        activity.startActivityForResult(signInClient.signInIntent, RC_SIGNIN)

        return subject
    }

    @Suppress("DEPRECATION")
    override fun loginWithOneTap(filterByAuthorizedAccounts: Boolean): SingleSubject<Result<UserInfo, ErrorResponse>> {
        val subject = SingleSubject.create<Result<UserInfo, ErrorResponse>>()

        // The request accepts both saved passwords and Google ID tokens, so the returned
        // credential may carry either a password or an ID token.
        val signInRequest = BeginSignInRequest.builder()
            .setPasswordRequestOptions(
                BeginSignInRequest.PasswordRequestOptions.builder()
                    .setSupported(true)
                    .build()
            )
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setServerClientId(googleServerClientId)
                    // When true, only accounts previously used to sign in are shown.
                    .setFilterByAuthorizedAccounts(filterByAuthorizedAccounts)
                    .build()
            )
            .build()

        oneTapClient.beginSignIn(signInRequest)
            .addOnSuccessListener(activity) { result ->
                try {
                    // The request code RC_SIGNIN must match the callback registered below. The result
                    // comes back through the activity result, after this method has returned and
                    // the callback is in place.
                    ActivityCompat.startIntentSenderForResult(
                        activity,
                        result.pendingIntent.intentSender,
                        RC_SIGNIN,
                        null,
                        0,
                        0,
                        0,
                        null
                    )
                } catch (e: IntentSender.SendIntentException) {
                    // This catches only a failure to launch the pending intent.
                    subject.onSuccess(Failure(ErrorResponse.Unexpected(e)))
                }
            }
            .addOnFailureListener(activity) { e ->
                Log.d(this::class.simpleName, e.localizedMessage)
                // When beginSignIn fails, no UI is shown and no activity result will arrive, so
                // the callback registered below is dropped before the failure is reported.
                callbackManager.removeCallback(RC_SIGNIN)
                subject.onSuccess(Failure(ErrorResponse.Unexpected(e)))
            }

        // Registered under RC_SIGNIN, so removing RC_SIGNIN here drops this callback, and login()
        // uses the same request code.
        callbackManager.addCallback(RC_SIGNIN) { _, data ->
            callbackManager.removeCallback(RC_SIGNIN)

            try {
                // getSignInCredentialFromIntent throws ApiException instead of returning an error,
                // so every failure of the One Tap result is handled in the catch below.
                val credential = oneTapClient.getSignInCredentialFromIntent(data)
                subject.onSuccess(
                    Success(
                        UserInfo(
                            credential.id,
                            credential.googleIdToken,
                            credential.password,
                            credential.displayName,
                            credential.id,
                            credential.profilePictureUri?.toString()
                        )
                    )
                )
            } catch (b: ApiException) {
                // Cancellation carries the filterByAuthorizedAccounts flag, so the caller can tell
                // which filter mode was cancelled; for example, Canceled.OneTap(true) after an
                // attempt limited to authorized accounts.
                val error = when (b.statusCode) {
                    CommonStatusCodes.CANCELED -> Canceled.OneTap(filterByAuthorizedAccounts)
                    else -> ErrorResponse.Unexpected(b)
                }

                subject.onSuccess(Failure(error))
            }
        }

        // The subject is returned before any Google UI has finished; it completes later from one
        // of the listeners or from the callback.
        return subject
    }

    @Suppress("DEPRECATION")
    override fun logout(): SingleSubject<Result<Any, ErrorResponse>> {
        val subject = SingleSubject.create<Result<Any, ErrorResponse>>()

        // Sign-out is handled only by the classic client; One Tap state is not cleared here.
        signInClient.signOut()
            .addOnCanceledListener {
                subject.onSuccess(Failure(Canceled.Logout))
            }
            .addOnFailureListener { e ->
                val error = (e as? ApiException)?.let {
                    when (it.statusCode) {
                        // Logout reuses the sign-in cancel status code and maps it to
                        // Canceled.Logout; any other status code, and any exception that is not an
                        // ApiException, becomes Unexpected.
                        GoogleSignInStatusCodes.SIGN_IN_CANCELLED -> Canceled.Logout
                        else -> null
                    }
                } ?: ErrorResponse.Unexpected(e)

                subject.onSuccess(Failure(error))
            }
            .addOnSuccessListener {
                // Success carries only true, because the Result type here is Any and signOut
                // returns no data.
                subject.onSuccess(Success(true))
            }

        return subject
    }

    // endregion
}
