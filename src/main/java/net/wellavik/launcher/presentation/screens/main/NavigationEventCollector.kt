/*
 * Carries out each LauncherAction from the main screen on the activity. Most actions map one to
 * one to an activity method or to a direct view or view-model update, with the action's fields
 * passed as arguments. emit runs the handler with the activity as receiver, so unqualified calls
 * resolve to MainActivity members, while screen stays reachable for the current-screen and
 * tab-list lookups. Handling is sequential: the flow waits for each branch to return, except the
 * branch that launches its own coroutine. Actions without a branch are ignored.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.FirebaseAnalytics
import com.bravatec.android.lib.android.extensions.sendIntentUri
import com.bravatec.android.lib.android.extensions.sendIntentUrl
import com.bravatec.android.lib.android.extensions.shareContent
import com.bravatec.android.lib.design_system.extension.setBadge
import base.ConnectionErrorScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.launcher.LauncherAction
import app.mainscreen.MainScreenView
import net.wellavik.planner.features.external.activities.ExternalActivity

/**
 * Keeps the activity that performs the actions and the screen view used for lookups for as long as
 * the collector lives.
 */
internal class NavigationEventCollector(
    private val activity: MainActivity,
    private val screen: MainScreenView
) : FlowCollector<LauncherAction> {
    /**
     * collect calls this once per action, and the next action is not delivered until it returns,
     * so a slow branch delays everything behind it.
     */
    override suspend fun emit(value: LauncherAction) {
        with(activity) {
            // with(activity) supplies the receiver that handleEvent needs as an extension on
            // MainActivity.
            handleEvent(value)
        }
    }

    /**
     * Several branches change views or assign view-model values in place, so collection must
     * happen on the main thread; the postValue branches hand their value over to the main thread
     * instead.
     */
    private suspend fun MainActivity.handleEvent(event: LauncherAction) {
        // The when is a statement with an else branch, so a new LauncherAction subtype compiles
        // without a branch here and is silently dropped until one is added.
        when (event) {
            is LauncherAction.OpenPlanningTools -> openPlanningTools()
            is LauncherAction.FirebaseLog -> FirebaseAnalytics.getInstance(this).logEvent(event.name, event.params)
            is LauncherAction.ShowCancelDialog -> showCancelDialog()
            is LauncherAction.ContactsImportedSuccess -> handleContactsImportedSuccess(event.jsonArray, event.targetUrlJSON)
            is LauncherAction.ContactsImportedError -> handleContactsImportedError(event.throwable)
            is LauncherAction.AnimateFAB -> updateFabFromEvent(event.show, event.duration, event.javascriptInterfaceManager)
            is LauncherAction.HideProgress -> hideProgress()
            is LauncherAction.LoadUrlWithReferer -> loadUrlWithReferer(event.url, event.webFragment)
            is LauncherAction.AppImportContacts -> importContacts(event.page)
            is LauncherAction.CreatePushNotification -> createPushNotification(event.message, event.title, event.url)
            is LauncherAction.DownloadImage -> downloadImage(event.type, event.downloadResultListener, event.file)
            is LauncherAction.ShowToast -> {
                // This when is an expression with no else, so the two branches must cover every
                // ToastMessage kind; a new kind fails to compile until it is handled here.
                val message = when (val message = event.message) {
                    is LauncherAction.ShowToast.ToastMessage.Resource -> {
                        // Resolves the resource id to text through this activity's resources, in
                        // its current configuration.
                        getString(message.resource)
                    }

                    is LauncherAction.ShowToast.ToastMessage.Text -> {
                        message.text
                    }
                }
                // Both kinds end as a plain String, so showToast always gets one form together
                // with the action's duration.
                showToast(message, event.duration)
            }

            is LauncherAction.ImportContactsDone -> {
                (screen.getCurrentScreen() as? ConnectionErrorScreen)?.hideWebView()
            }

            is LauncherAction.CloseCurrentScreen -> closeCurrentScreen()
            is LauncherAction.OpenSection -> openSection(event.value)
            is LauncherAction.HideKeyboard -> hideKeyboard()
            is LauncherAction.SendIntentUri -> sendIntentUri(event.uri, event.type)
            is LauncherAction.OpenScreen -> openScreen(event.value)
            is LauncherAction.SendIntentUrl -> sendIntentUrl(event.url)
            is LauncherAction.ShowAlert -> showAlert(event.title, event.message)
            is LauncherAction.OpenWebView -> openWebView(event.url, event.title)
            is LauncherAction.ShowError -> showError(event.value)
            is LauncherAction.OpenUrl -> openUrl(event.url, title = event.title, source = event.source)
            // As a page's own request does (WebViewFragment): the URL opens in the external screen.
            is LauncherAction.OpenWithExternalActivity -> startActivity(Intent(this, ExternalActivity::class.java).putExtra("ExternalActivity\$Url", event.urlString))
            is LauncherAction.HandleDeepLink -> handleDeepLink(event.url)
            is LauncherAction.GoBack -> goBack()
            is LauncherAction.BackPressed -> handleBack()

            is LauncherAction.HideFab -> alertContainer.visibility = View.GONE

            is LauncherAction.HandleSlidingUpPanelState -> slidingPanel.panelState = event.state

            is LauncherAction.ShowProgress -> showProgress()
            is LauncherAction.HandleMoreMenuTabSelected -> handleMoreMenuTabSelected(event.urlForCheckMenuList)
            is LauncherAction.SetRootLayoutClickable -> rootView.isClickable = event.isClickable
            is LauncherAction.SetTabHostEnabled -> tabLayout.isEnabled = event.isEnabled
            is LauncherAction.ReloadPage -> reloadPage()
            is LauncherAction.SelectTab -> showTabScreen(event.tabIndex)
            is LauncherAction.LoadUrlOnTab -> loadUrlOnTab(event.url, event.tab)
            is LauncherAction.OpenAuthScreen -> viewModel.authResultEvent.value = event.event
            is LauncherAction.ManagePostSignupLayer -> showPostSignupLayer(event.name)
            is LauncherAction.ShowCreateDiscussionLayer -> showCreateDiscussionLayer(event.title, event.items)
            is LauncherAction.OpenReviewsDialog -> requestReviewsDialog(event.currentUser, false)

            is LauncherAction.ChangeBadge -> {
                // The unread messages go on the inbox tab: the tab of the tab list's "inbox" section.
                screen.getMenuItems().firstOrNull { it.tracking == "inbox" }?.let { tabLayout.getTabAt(it.position) }?.setBadge(event.counter)
            }

            is LauncherAction.UpdateHomeTab -> {
                // The home badge goes on the first tab by position; if the layout has no tab at
                // index 0, getTabAt yields null and no badge is set.
                tabLayout.getTabAt(0)?.setBadge(event.numMessages)
            }

            is LauncherAction.ShowOpenSignupAlert -> showOpenSignupAlert()
            is LauncherAction.ShowFabMenu -> showFabMenu()
            is LauncherAction.ShowAuthScreen -> showAuthScreen(event.onUserHasLoggedListener, null, null, event.openSignup, event.originZone)
            is LauncherAction.ShowLoginScreen -> {
                showLoginScreen()
            }

            is LauncherAction.OpenConsent -> openConsent(event.screen)

            is LauncherAction.ShowSnackBar -> {
                showSnackBar(event.text, event.type, event.url)
            }

            is LauncherAction.HandleChatBubbleVisibility -> {
                handleChatBubbleVisibility(event.isIconPusherVisible, event.isScreenVisible)
            }

            is LauncherAction.HandleLaunchUrl -> handleInternalUrl(event.url)

            is LauncherAction.HandleFabVisibility -> handleFabVisibility(event.visible)

            is LauncherAction.ClickFab -> clickFab(event.fabConfiguration)
            is LauncherAction.ConfigureAccessibilityFab -> configureAccessibilityFab(event.fabButton)
            is LauncherAction.LoadPage -> loadPage(event.url)
            is LauncherAction.ShareContent -> shareContent(event.dialogTitle, event.type, event.textToShare, event.subject)
            is LauncherAction.SetScreenTitle -> setScreenTitle(event.title)
            is LauncherAction.ApplyStyle -> applyStyle(event.style)
            is LauncherAction.ApplyTheme -> applyTheme(event.theme)
            is LauncherAction.UpdateCurrentUrl -> mainViewModel.currentUrl.postValue(event.url)
            is LauncherAction.UpdateSelectedTab -> mainViewModel.selectedTab.value = event.tab
            is LauncherAction.SetHeaderVisible -> mainViewModel.headerVisible.value = event.visible
            is LauncherAction.SetFooterVisible -> mainViewModel.footerVisible.value = event.visible
            is LauncherAction.SetLoading -> mainViewModel.loading.postValue(event.loading)
            is LauncherAction.SetRefreshing -> mainViewModel.refreshing.postValue(event.refreshing)
            is LauncherAction.ShowMessage -> showMessage(event.message, event.type)
            is LauncherAction.CreateWebViewFragmentInNativePart -> {
                // This branch does not wait: the work runs in a new coroutine on lifecycleScope
                // with the Main dispatcher, so the next action can be handled first, and the work
                // is cancelled when the activity's lifecycle is destroyed.
                lifecycleScope.launch(Dispatchers.Main) {
                    // Inside launch, this is the CoroutineScope, so the activity is passed
                    // explicitly as this@handleEvent together with the action.
                    BindingsCoroutine(this@handleEvent, event)
                }
            }

            else -> Unit
        }
    }
}
