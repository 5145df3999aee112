/*
 * Declares the operations the log-in presenter calls on its view; the second group gives each of
 * the presenter's step names a default body that forwards to one of those operations, so an
 * implementer writes only the first group.
 */
package app.login2

import host.HostActivity

/**
 * What [LoginPresenter] drives: the log-in dialog with its web view ([LoginDialog]).
 */
interface LoginView {
    val activity: HostActivity
    fun hostActivity(): HostActivity
    fun runJavascript(script: String)
    fun setLoadingVisible(visible: Boolean)
    fun hideNavigationIcon()
    fun reloadWebView()
    fun canGoBack(): Boolean
    fun updateTitle(title: String?)
    fun showLoginWebView()
    fun hideLoginWebView()
    fun setupToolbarNavigation()
    fun navigateBack()
    fun hideAppBar()
    fun showAppBar()
    fun loadUrl(url: String)
    fun cancel()

    // The presenter's names for the steps above.
    fun evaluateScript(script: String) = runJavascript(script)
    fun setCurrentUrl(title: String?) = updateTitle(title)
    fun setLoading(loading: Boolean) = setLoadingVisible(loading)
    /**
     * showProgress hides the log-in web view and onUrlChanged shows it again, so these two names
     * pair up only through what they forward to.
     */
    fun showProgress() = hideLoginWebView()
    fun onUrlChanged() = showLoginWebView()
    fun onLoadRequested() = reloadWebView()
    fun showToolbar() = showAppBar()
    fun hideToolbar() = hideAppBar()
    fun goBack() = navigateBack()
}
