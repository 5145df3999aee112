/*
 * Shows login pages in a full dialog: a LoginWebView fills the binding container under a toolbar,
 * and a LoginPresenter, built with the host's lifecycle scope, drives the dialog through the
 * LoginView methods and supplies the web view's callbacks. Property initializers and init blocks
 * run top to bottom, so the binding and content view exist first, then the presenter. The second
 * init block then takes the presenter's key listener and builds the menu and the web view. The
 * KeyboardHeightTracker lives only between onStart and onStop and uses the closable flag and
 * setHeight to resize the web view.
 */
package app.login2

import android.app.Dialog
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.UiThread
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.lifecycleScope
import app.flags.FeatureFlags
import app.input.SoftKeyboardHelper
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import config.server.ServerConfig
import databinding.DialogLoginBinding
import host.HostActivity
import net.wellavik.launcher.utils.KeyboardHeightTracker
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.planner.ui.views.loading.CorporateLoadingView
import session.PageUrlStore
import session.UserSession
import uikit.R
import web.CommonWebUtils
import webloading.loadUrl

class LoginDialog(
    override val activity: HostActivity,
    // callbacks
    onUserHasLoggedListener: () -> Unit,
    onLoginDialogManuallyClosedListener: (() -> Unit)?,

    openSignup: Boolean,
    // providers
    private val endpointsConfig: ServerConfig,
    private val networkManager: NetworkManager,
    private val userProvider: UserSession,
    urlsProvider: PageUrlStore,
    private val flagSystemManager: FeatureFlags,
    private val commonWebUtils: CommonWebUtils,
    webUtils: WebUtils,
    private val preferencesProvider: PreferencesProvider,
    private val keyboardUtils: SoftKeyboardHelper,
    private val onTrackNative: ((String) -> Unit)?,
    private val onShowPostSignupLayer: ((String) -> Unit)?
) : Dialog(activity, R.style.AppTheme_Login), LoginView, KeyboardHeightTracker.WebHeightManager {

    // region Variables
    private val binding: DialogLoginBinding =
        DialogLoginBinding.inflate(layoutInflater)

    /**
     * Returned by shouldSubtractOffset and changed only through updateClosable, so the tracker is
     * told to recompute the height.
     */
    var closable: Boolean = true

    // endregion

    init {
        setContentView(binding.root)
        setCancelable(true)
    }

    /**
     * This must stay above the second init block, which reads presenter; if it were declared after
     * that block, the property would still be null there.
     */
    private val presenter: LoginDialogCallbacks = LoginPresenter(
        hostActivity().lifecycleScope,
        this@LoginDialog,
        endpointsConfig,
        urlsProvider,
        webUtils,
        networkManager,
        onUserHasLoggedListener,
        onLoginDialogManuallyClosedListener
    )

    /**
     * Assigned in createLoginWebView during construction; the LoginView methods assume it is
     * already set.
     */
    lateinit var loginWebView: LoginWebView

    @VisibleForTesting
    set

    // region Properties
    private var connectivityWatcher: KeyboardHeightTracker? = null
    private var loadingView: View? = null

    // endregion

    // region Constructor
    init {
        // The cast succeeds because presenter is created as a LoginPresenter, and getKeyListener
        // is not part of LoginDialogCallbacks.
        setOnKeyListener((presenter as LoginPresenter).getKeyListener())
        initialize(openSignup = openSignup)
        // connectivityWatcher is still null here, so this call only stores true.
        updateClosable(closable = true)
    }

    // endregion
    // region Log-in Web View
    private fun createLoginWebView(
        closable: Boolean
    ) {
        // The closable parameter receives the openSignup flag from initialize and passes it on as
        // the web view's openSignup.
        loginWebView = LoginWebView(
            context = context,
            lifecycleOwner = hostActivity(),
            onUserHasLoggedListener = presenter.onPageLoadStarted,
            onWebViewEventListener = presenter.webClientFactory,
            onFacebookHasRequest = presenter.onFacebookHasRequest,
            onFacebookHasRequestWithCallback = presenter.onFacebookHasRequestWithCallback,
            onGoogleHasRequest = presenter.onUserLogged,
            onGoogleHasRequestWithCallback = presenter.onRedirectUrl,
            openSignup = closable,
            endpointsConfig = endpointsConfig,
            networkManager = networkManager,
            flagSystemManager = flagSystemManager,
            commonWebUtils = commonWebUtils,
            preferencesProvider = preferencesProvider,
            onUpdateUserAgent = {
                userProvider.user.userAgent = it
            },
            onTrackNative = onTrackNative,
            onShowPostSignupLayer = onShowPostSignupLayer,
        )
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT,
        )
        // These MATCH_PARENT RelativeLayout params are what setHeight later casts back and edits.
        binding.container.addView(loginWebView, params)
    }
    // endregion

    // region LoginView

    override fun runJavascript(script: String) {
        loginWebView.runJavascript(script)
    }

    @UiThread
    override fun setLoadingVisible(visible: Boolean) {
        if (visible) showLoadingView() else hideLoadingView()
    }

    override fun hideNavigationIcon() {
        binding.toolbar.navigationIcon = null
    }

    override fun reloadWebView() {
        loginWebView.showConnectionError()
    }

    /**
     * Reassigning the edited params makes the view request a new layout with the given height.
     */
    override fun setHeight(height: Int) {
        (loginWebView.getLayoutParams() as RelativeLayout.LayoutParams).let {
            it.height = height
            loginWebView.layoutParams = it
        }
    }

    override fun canGoBack(): Boolean {
        return loginWebView.canGoBack()
    }

    override fun updateTitle(title: String?) {
        // Keeps the previous title for empty values and for page titles that are placeholders or
        // addresses, such as one containing about:blank or the root domain.
        if (!(title.isNullOrEmpty() || title.contains("#TITLE#")
                || title.contains(endpointsConfig.rootDomain()) || title.contains("about:blank"))
        ) binding.toolbar.title = title
    }

    override fun showLoginWebView() {
        loginWebView.sendVerificaComSessionResult()
    }

    override fun hideLoginWebView() {
        loginWebView.hideConnectionError()
    }

    override fun setupToolbarNavigation() {
        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_arrow_back)
            setNavigationOnClickListener { loginWebView.goBack() }
        }
    }

    override fun navigateBack() {
        loginWebView.goBack()
    }

    override fun hideAppBar() {
        // closable is cleared before the bar is hidden, so a running tracker recomputes the height
        // with the offset not subtracted.
        updateClosable(closable = false)
        binding.appBarLayout.gone()
    }

    override fun showAppBar() {
        updateClosable(closable = true)
        binding.appBarLayout.visible()
    }

    override fun shouldSubtractOffset(): Boolean = closable

    override fun loadUrl(url: String) {
        loginWebView.loadUrl(
            url,
            networkManager,
            flagSystemManager,
            commonWebUtils,
            preferencesProvider,
            updateUserAgent = {
                userProvider.user.userAgent = it
            }
        )
    }

    // endregion

    override fun onStart() {
        super.onStart()
        // A new tracker is made on every start and is tied to this dialog as its WebHeightManager.
        connectivityWatcher = KeyboardHeightTracker(
            this@LoginDialog,
            keyboardUtils,
        )
    }

    override fun onStop() {
        connectivityWatcher?.let {
            // Released and cleared so that updateClosable stops reaching a stale tracker and the
            // next onStart makes a new one.
            it.release()
            connectivityWatcher = null
        }
        super.onStop()
    }

    // region Navigation
    override fun hostActivity() = activity
    // endregion

    // region Helper methods
    fun hideLoadingView() {
        // The view stays in the container so showLoadingView can reuse it.
        loadingView?.gone()
    }

    fun setupToolbarMenu() {
        binding.toolbar.setSafeOnMenuItemClickListener {
            when (it.itemId) {
                // The close item notifies the presenter first and then cancels the dialog.
                // Returning true consumes the click, and other items return false.
                R.id.menuLoginClose -> {
                    presenter.onLoginDialogClosed?.invoke()
                    cancel()
                    true
                }
                else -> false
            }
        }
    }

    fun initialize(openSignup: Boolean) {
        setupToolbarMenu()
        createLoginWebView(openSignup)
    }

    @VisibleForTesting
    fun updateClosable(closable: Boolean) {
        this.closable = closable
        connectivityWatcher?.updateWebHeight()
    }

    // Creates the loading view on first use
    fun showLoadingView() {
        // The first call creates a CorporateLoadingView and adds it last to the container, so it
        // sits above the web view. Later calls only make it visible again.
        loadingView?.let { it.visibility = View.VISIBLE } ?: run {
            CorporateLoadingView(context).also {
                loadingView = it
                binding.container.addView(it)
            }
        }
    }

    // endregion
}
