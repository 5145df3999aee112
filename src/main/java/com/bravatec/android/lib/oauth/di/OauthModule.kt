/*
 * Builds a Koin module that wires the OAuth login managers. The Facebook SDK callback manager, the
 * `LoginManager` and `CallbackManagerImpl` are singletons, so every activity result passes through
 * one shared registry. The Facebook and Google managers are factories that take the `Activity` as
 * a parameter, so callers must pass it when resolving them.
 */
package com.bravatec.android.lib.oauth.di

import android.app.Activity

import com.facebook.login.LoginManager
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import com.bravatec.android.lib.oauth.managers.callback.CallbackManagerImpl
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManagerImpl
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManagerImpl

import org.koin.dsl.bind
import org.koin.dsl.module

fun libOauthModule(googleServerClientId: String? = null) = module {
    // Single instance, so the SDK callback manager that receives results is the one that
    // `CallbackManagerImpl` injects.
    single { com.facebook.CallbackManager.Factory.create() } bind com.facebook.CallbackManager::class
    single { LoginManager.getInstance() } bind LoginManager::class

    single {
        CallbackManagerImpl()
    } bind CallbackManager::class

    // A new instance is built on each request, bound to the activity passed in by the caller.
    factory { (activity: Activity) ->
        FacebookManagerImpl(
            get(),
            get(),
            activity
        )
    } bind FacebookManager::class

    // The Google manager is only available when a server client id is provided
    googleServerClientId?.let {
        factory { (activity: Activity) ->
            GoogleManagerImpl(
                googleServerClientId,
                get(),
                activity
            )
        } bind GoogleManager::class
    }
}
