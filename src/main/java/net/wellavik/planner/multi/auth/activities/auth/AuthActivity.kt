/*
 * Hosts the sign-in and sign-up screens in one container and swaps between a login fragment and a
 * registration fragment. Optional "authData" and "isRegister" intent extras choose the first
 * screen and supply referrer tracking values to both fragments. Each fragment gets a callback into
 * this activity that replaces it with the other one, so the two screens alternate in place. Back
 * presses go to fragments implementing BackPressListener before default handling, and activity
 * results are forwarded to the injected callback manager.
 */
package net.wellavik.planner.multi.auth.activities.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import auth.flow.AuthType
import authres.AuthStrings
import com.bravatec.android.lib.android.extensions.hideKeyboardWhenTapOutside
import com.bravatec.android.lib.android.extensions.setLocale
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import config.server.ServerConfig
import databinding.ActivityAuthBinding
import base.HostActivity
import inbox.callback.BackPressListener
import org.koin.android.ext.android.inject as koinInject
import login.LoginFragment
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import signup.RegisterFragment

class AuthActivity : HostActivity() {
    private val config: ServerConfig by koinInject()
    private val analyticsUtils: AnalyticsUtils by koinInject()
    private val callbackManager: CallbackManager by koinInject()

    /**
     * Set from the intent extras in initialize; it stays null when the extra is missing or of
     * another type, and then every referrer value passed to the fragments is null.
     */
    var authData: AuthJsGatewayData? = null

    /**
     * The locale is applied before calling super so that resources the activity resolves use the
     * language and country from AuthStrings.
     */
    override fun attachBaseContext(newBase: Context) {
        newBase.setLocale(
            newBase.getString(AuthStrings.locale_language),
            newBase.getString(AuthStrings.locale_country)
        )
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initialize(binding)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding lets the injected callback manager handle results of flows launched from this
        // activity.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow goes through onBackPressed, so it gets the same tracking and
        // listener handling as the system back button.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        // The close event is tracked only when the last fragment in the manager's list is the
        // registration form.
        if (fragments.last() is RegisterFragment) {
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-form+i-close+native', 0, 1);"
            )
        }

        // A fragment that handles the back press stops the default behaviour
        val backPressListeners = fragments.filterIsInstance<BackPressListener>()
        // The first listener that returns true stops the loop and skips the default back
        // behaviour; listeners are asked in the fragment manager's list order.
        for (it in backPressListeners) {
            if (it.handleBackPress()) return
        }

        super.onBackPressed()
    }

    fun initialize(binding: ActivityAuthBinding) {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Missing extras, or "isRegister" being false, both lead to the login screen.
        intent.extras?.let {
            authData = it.getSerializable("authData") as? AuthJsGatewayData
            if (it.getBoolean("isRegister")) {
                showFormFragment(binding)
            } else {
                showEntryFragment(binding)
            }
        } ?: run {
            showEntryFragment(binding)
        }
        hideKeyboardWhenTapOutside(binding.root)
    }

    fun showEntryFragment(binding: ActivityAuthBinding) {
        val fragment = LoginFragment.create(
            source = authData?.response?.referrer?.section,
            extraParams = authData?.response?.referrer?.customDimensions
        ) { userInfo, authType -> showFormFragment(binding, userInfo, authType) }
        // Using replace instead of add keeps a single fragment in the container.
        supportFragmentManager.beginTransaction().replace(binding.container.id, fragment).commit()
        binding.titleLayout.title = getString(AuthStrings.sign_in)
    }

    fun showFormFragment(
        binding: ActivityAuthBinding,
        userInfo: UserInfo? = null,
        authType: AuthType = AuthType.EMAIL,
        useReferrerUrl: Boolean = false
    ) {
        // Every call in this class leaves useReferrerUrl false, so referrerUrl is the server's web
        // base URL followed by "/users-login.php" rather than the referrer's URL.
        val fragment = RegisterFragment.newInstance(
            trackingSection = authData?.response?.referrer?.section,
            customDimensions = authData?.response?.referrer?.customDimensions,
            referrerUrl = if (useReferrerUrl) authData?.response?.referrer?.url else {
                "${config.webBaseUrl()}/users-login.php"
            },
            referrerReduced = authData?.response?.referrer?.reduced,
            originZone = authData?.response?.referrer?.originZone,
            guid = authData?.response?.guid,
            goToLogin = { showEntryFragment(binding) },
            loggedInUserInfo = userInfo,
            loggedInAuthType = authType
        )
        supportFragmentManager.beginTransaction().replace(binding.container.id, fragment).commit()
        binding.titleLayout.title = getString(AuthStrings.sign_up)
    }
}
