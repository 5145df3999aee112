package app.reviews

import app.di.preferences.preferencesModule
import app.prefs.PrefsModuleDefinition
import app.userdata.SignedInAccount
import com.bravatec.android.lib.preferences.di.libPreferencesModule
import com.bravatec.android.lib.tracking.di.libTrackingModule
import org.koin.dsl.module
import reviews3.reviewsModule
import stubs.server.LocalApiServer

/** A signed-in account whose Koin also holds the app's review modules, as the app's start loads them. */
fun reviewsAccount(email: String, minSessions: Int = 2): SignedInAccount =
    SignedInAccount(LocalApiServer.startShared(), email).apply {
        koin.loadModules(
            listOf(
                libPreferencesModule,
                libTrackingModule(),
                module { PrefsModuleDefinition(this) },
                reviewsModule(
                    "https://api.nuptials.example/app_users/2.5/", "reviews_prefs", lazy { true }, { true },
                    lazy { 0 }, lazy { 7 }, lazy { minSessions },
                ),
                preferencesModule("reviews_prefs"),
            )
        )
    }
