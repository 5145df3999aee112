/*
 * Receives deep links, sets the locale before the base context attaches, and initializes consents
 * with the tracking libraries from Koin and Branch. It then forwards the link and any Uri referrer
 * to MainActivity and finishes. A fresh launch through onCreate and a redelivered intent through
 * onNewIntent both end in openMainActivity.
 */
package net.wellavik.launcher.presentation.screens.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bravatec.android.lib.accessibility.extensions.accessibilityLabel
import com.bravatec.android.lib.android.extensions.setLocale
import io.branch.referral.Branch as BranchTracker
import app.consent.ConsentManager
import app.launcher2.initConsents
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.koin.android.ext.android.get
import resources.LanguageValues
import app.tracking2.AppsFlyerTrackingLibrary
import app.tracking2.BundleTrackingLibrary
import app.tracking2.ComscoreTrackingLibrary
import app.tracking2.FirebaseTrackingLibrary

internal class DeepLinkActivity : AppCompatActivity() {

    fun openMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // With CLEAR_TOP, a MainActivity already in the task is brought forward and the activities
        // above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val intentIncomming = this.intent
        // The link goes into the "URL" extra as a string; with no data, no extra is added.
        intentIncomming?.let { inte ->
            inte.data?.let { deeplink ->
                intent.putExtra("URL", deeplink.toString())
            }
            // The referrer is copied only when it is a Uri; a referrer of any other type is
            // dropped.
            inte.extras?.get(Intent.EXTRA_REFERRER)?.let { refferer ->
                if (refferer is Uri) {
                    intent.putExtra(Intent.EXTRA_REFERRER, refferer)
                }
            }
        }
        startActivity(intent)
        finish()
    }

    /**
     * Language and country are read from newBase and applied before super.attachBaseContext, so
     * the activity's resources use that locale.
     */
    override fun attachBaseContext(newBase: Context) {
        //Locale
        newBase.getString(LanguageValues.KEY_LANGUAGE).also { language ->
            newBase.getString(LanguageValues.KEY_COUNTRY).also { country ->
                newBase.setLocale(language, country)
            }
        }
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accessibilityLabel("")

        //Tracker
        val tracker = get<ConsentManager>()
        val trackingLibraryAPSF = get<AppsFlyerTrackingLibrary>()
        val trackingLibraryBR = BranchTracker.getInstance()
        val tracP = get<ComscoreTrackingLibrary>()
        val trackingLibraryBL = get<BundleTrackingLibrary>()
        val trackingLibraryFirebase = get<FirebaseTrackingLibrary>()


        // Consents are initialized before forwarding, with the consent manager and five tracking
        // libraries; the last argument is passed as true.
        initConsents(
            tracker,
            trackingLibraryAPSF,
            trackingLibraryBR,
            tracP,
            trackingLibraryBL,
            trackingLibraryFirebase,
            true
        )

        openMainActivity()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Forwards again without re-initializing consents.
        openMainActivity()
    }
}
