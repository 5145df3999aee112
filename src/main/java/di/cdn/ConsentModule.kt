/*
 * Builds a Koin module that provides one shared OneTrustConsentManager, made from the given
 * settings and the app context, under the ConsentManager type.
 */
package di.cdn

import app.consent.ConsentManager
import app.consent.OneTrustConsentManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

fun consentModule(cdnLocation: String, domainId: String, language: String) =
    module {

        single {

            OneTrustConsentManager(cdnLocation, domainId, language, androidContext())
        } bind ConsentManager::class
    }
