/*
 * Base fragment for deep-navigation screens. It holds a container, a loading view and a connection
 * error view, and sends loading and refresh signals through an injected SharedEvents. The loading
 * view is created on demand and added to container, so setContainer must run first or the view is
 * built but never attached. Both signals are wrapped in Event objects, and subclasses reach the
 * error view only through its getter and setter.
 */
package base

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController
import events.SharedEvents
import app.flags.FeatureFlags
import app.webview.navigation.WebViewController
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.loading.CorporateLoadingView
import org.koin.android.ext.android.inject
import app.ui.toast.Event

open class BaseNavigationFragment : Fragment(), DeepNavigationController.Callback,
    DeepNavigationScreen {
    /**
     * Injected lazily by Koin, so it is resolved on first use, not at construction.
     */
    private val viewModel: SharedEvents by inject()

    val flagSystemManager: FeatureFlags by inject()

    private var loadingView: View? = null
    @JvmField
    protected var container: ViewGroup? = null
    private var connectionErrorView: ConnectionErrorView? = null

    @JvmField
    var navigationState: WebViewController? = null

    override fun getNavigationState(): WebViewController? {
        return navigationState
    }

    fun showLoadingWithMargins(top: Int, bottom: Int) {
        // Margins are applied only when the view is first created here. Later calls, or a view
        // first made by showEmpty, keep their old margins and are only made visible.
        if (loadingView == null) {
            activity?.let {
                loadingView = CorporateLoadingView(it)
                container?.addView(loadingView)
            }
            (loadingView?.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                topMargin = top
                bottomMargin = bottom
                // Assigning the params again makes the view lay out with the new margins.
                loadingView?.layoutParams = this
            }
        }

        loadingView?.visible()
    }

    open fun hideContent() {
        // Only the loading view is hidden; the error view and container are untouched.
        loadingView?.gone()
    }

    open fun setLoadingVisible() {
        viewModel.loadingState.value = Event(true)
    }

    override fun onChangeTab() {
        // No-op by default
    }

    open fun triggerRefresh() {
        viewModel.refreshEvent.value = Event(true)
    }

    /**
     * Shares the single loading view with showLoadingWithMargins but never sets margins.
     */
    open fun showEmpty() {
        if (loadingView == null) {
            activity?.let {
                loadingView = CorporateLoadingView(it)
                container?.addView(loadingView)
            }
        }
        loadingView?.visible()
    }

    fun setContainer(container: ViewGroup?) {
        this.container = container
    }

    override fun getHostActivity(): Activity? = activity

    fun getConnectionErrorView(): ConnectionErrorView? = connectionErrorView

    fun setConnectionErrorView(connectionErrorView: ConnectionErrorView?) {
        this.connectionErrorView = connectionErrorView
    }
}
