/*
 * Presenter callbacks that LoginDialog hands to its LoginWebView and toolbar menu; each is
 * nullable except webClientFactory, which is always provided.
 */
package app.login2

import webview.WebClientFactory

interface LoginDialogCallbacks {
    val onRedirectUrl: ((url: String?) -> Unit)?
    val onUserLogged: (() -> Unit)?
    val onLoginDialogClosed: (() -> Unit)?
    val onFacebookHasRequestWithCallback: ((String?) -> Unit)?
    val onPageLoadStarted: (() -> Unit)?
    val webClientFactory: WebClientFactory
    val onFacebookHasRequest: (() -> Unit)?
}
