/*
 * Drives the home screen by loading the main payload through getMainUseCase, turning it into a
 * Main and spreading it over the LiveData fields and one-shot Event values held by state, which
 * the screen observes. loadMainData starts a load, guarded by state.loadingMain. onMainSuccess
 * then either binds a signed-in home and starts the countdown, or shows the anonymous home;
 * loadHome clears state with resetState first. Countdown ticks and state changes come back through
 * the CountDownPresenter.Listener callbacks, which post their values so they can be called from
 * any thread. Offer counting, banner timing and layer timing persist through preferencesProvider,
 * and the Rx subscriptions made in methods go into disposables.
 */
package app.homescreen2

import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import avatar.AvatarLoader
import app.ui.launcher.BaseViewModel
import app.ui.launcher.UiState
import app.obnevio.AppearanceStore
import chat.bot.BotStatusStore
import chat.bot.ChatEventTracker
import chat.bot.ChatView
import com.bravatec.android.lib.android.classes.deleteFileIfIsFromCacheUploadsDir
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.extensions.toDate
import com.bravatec.android.lib.base.extensions.toInt
import com.bravatec.android.lib.base.extensions.toString
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import concierge.ConciergeStatus
import config.server.ServerConfig
import app.confetti.ConfettiHelper
import countdown.CountdownProvider
import deals.GetDealsUseCase
import app.ui.toast.Event
import app.flags.FeatureFlags
import app.notifications.DeviceIdProvider
import homescreen.MainRepository
import app.imagepicker.ImagePicker
import app.imagepicker.ProfileImageType
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import launcher.R
import app.ui.views.ActionBindingAdapter
import navigation.NavigationManager
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusInput
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import net.wellavik.domain.homescreen.profile.model.ProfileAvatarImageEntity
import net.wellavik.domain.homescreen.profile.model.ProfileCoverImageEntity
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import net.wellavik.launcher.presentation.homescreen.model.main.Main
import net.wellavik.launcher.presentation.homescreen.model.main.getMap
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuItem
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.PreloadedCards
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tracking.ResolveTrackingRepository
import retry.RetryListener
import session.UserSession
import events.SharedEvents
import utils.SystemUtils
import upload.AvatarUploadUseCase
import upload.CoverUploadUseCase
import usecases.GetConciergeStatusUseCase
import app.soldetro.BralaRia
import app.profile.vendorsearch.NavigationEvent
import vendor.contest.VendorTeamItemEntity
import widget.countdown.MediumCountdownWidget
import widget.countdown.SmallCountdownWidget
import widgets.WidgetIntents
import timber.log.Timber
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * isChatEnabled gates checkConciergeStatus. This instance is passed to countdownManager.start and
 * to ImagePicker.handleActivityResult, and the override methods below are its callbacks for the
 * listener interfaces it implements.
 */
class HomeScreenViewModel(
    val app: Application,
    private val countdownManager: CountDownPresenter,
    val state: HomeViewModel,
    private val getConciergeStatusUseCase: GetConciergeStatusUseCase,
    private val getDealsUseCase: GetDealsUseCase,
    private val getMainUseCase: MainRepository,
    private val uploadProfileCoverImageUseCase: CoverUploadUseCase,
    private val uploadProfileAvatarImageUseCase: AvatarUploadUseCase,
    private val systemUtils: SystemUtils,
    private val analyticsUtils: AnalyticsUtils,
    private val nativeChatManager: ChatView,
    private val sharedEvents: SharedEvents,
    private val endpointsConfig: ServerConfig,
    val userProvider: UserSession,
    private val chatStatusManager: BotStatusStore,
    private val guidGenerator: DeviceIdProvider,
    private val isChatEnabled: Boolean,
    private val flagSystemManager: FeatureFlags,
    private val bottomAlertsManager: AppearanceStore,
    private val pendingMessagesManager: ResolveTrackingRepository,
    private val preferencesProvider: PreferencesProvider,
    private val networkManager: NetworkManager
) : BaseViewModel(app), RetryListener, CountDownPresenter.Listener, ActionBindingAdapter.Listener,
    AvatarLoader.Listener, KoinComponent {

    /**
     * Counts home loads since the deals counter was reset; incrementViewCount reads and writes it
     * in preferences under viewCountKey, and showSpecialOffer acts only on the values 1 and 5.
     */
    private var viewCount: Int = 0
    /**
     * Set by hideDealsDialog for this instance only. It is never persisted and never cleared by
     * resetState or resetDealsCounter, so showSpecialOffer stays silent for the rest of this
     * instance's life.
     */
    private var dealsDismissed: Boolean = false
    /**
     * Holds the deals object from the last successful load. It is cleared by resetState, and
     * showPromotion opens it whatever the view count.
     */
    private var specialOffer: SpecialOffer? = null
    private var mainLoadCount: Int = 0
    /**
     * Tracks whether showLoader ran without a matching hideLoader; loadHome uses it to hide a
     * leftover loader before reloading.
     */
    private var loading: Boolean = false
    var chatCallback: ChatEventTracker? = null
    /**
     * Holds the sections and cards from the last successful main load. When the user is not logged
     * in, was not logged in, and the section list is non-empty, loadHome shows the anonymous home
     * from this without making a request.
     */
    val preloadedCards: MutableLiveData<Pair<List<String>?, PreloadedCards?>> = MutableLiveData()
    val covidBannerVisible: MutableLiveData<Boolean>
    private val viewCountKey: String = "homescreen_view_count_key"
    /**
     * Preference key for the flag that incrementViewCount copies into offersEligible;
     * setDealsDismissed writes false to it and resetDealsCounter writes true.
     */
    private val dealsDialogKey: String = "show_deals_dialog"
    private var offersEligible: Boolean = true
    /**
     * Holds the reminder link, kept between showPendingMessage and onMessageReminderClicked;
     * resetState empties it.
     */
    private var pendingMessageUrl: String = ""
    val countdownProvider: CountdownProvider by inject()
    private val navigationManager: NavigationManager by inject()
    /**
     * Serves as the shared error sink for the Rx subscriptions. It only logs under ERROR_TAG, so a
     * failed call leaves state as it was unless the failing path resets it itself.
     */
    private val errorHandler: (Throwable) -> Unit = { error ->
        Log.e(ERROR_TAG, error.toString())
    }
    /** The wedding date of the last signed-in home the countdown started on. */
    private var countdownDate: Calendar? = null
    /**
     * The countdown stops while the app has no session; once a page reports one, the countdown of a signed-in home
     * starts again and its cards are built again for the session.
     */
    private val sessionReported = userProvider.userSignal.value.subscribe {
        // Only a home already bound as signed-in restarts. countdownDate stays null until the
        // first signed-in load stores it.
        if (state.anonymous.value == false) {
            // stop comes before start, so the restart begins from a stopped countdown.
            countdownManager.stop()
            countdownManager.start(countdownDate, this)
            preloadedCards.value?.let {
                state.reloadEvent.value = Event(true)
                // Assigning the same pair again after reloadEvent notifies the observers of
                // preloadedCards, so the cards are rebuilt from the current contents.
                preloadedCards.value = it
            }
        }
    }

    /**
     * Works out the banner's first value and starts the first main load as soon as the view model
     * is created.
     */
    init {
        val showBanner = MutableLiveData<Boolean>()
        val covidShownDateStr =
            preferencesProvider.getLong(key = "covid19HomeLastShownTimestamp", defaultValue = 0)
        val dateThreeWeeksBefore = Calendar.getInstance()
        // Example: if the banner was dismissed three days ago, the moment one week back is earlier
        // than the stored time, so after() is false and it stays hidden. If it was dismissed eight
        // days ago, it shows.
        dateThreeWeeksBefore.add(Calendar.WEEK_OF_YEAR, -1)
        // The banner shows again once a week has passed since it was last dismissed
        val isCovidBannerVisible =
            flagSystemManager.isCovidBannerEnabled() && dateThreeWeeksBefore.time.after(
                Date(
                    covidShownDateStr
                )
            )
        showBanner.value = isCovidBannerVisible
        // covidBannerVisible is a val, so it receives its LiveData here, after the value has been
        // set.
        covidBannerVisible = showBanner

        loadMainData()
    }

    private fun showLoader() {
        loading = true
        state.showLoaderEvent.value = Event(true)
    }

    private fun hideLoader() {
        loading = false
        state.hideLoaderEvent.value = Event(true)
    }

    fun openCovidHelp() {
        // Joins the configured site URL with a fixed path and hands the result to navigateTo like
        // any other link.
        navigateTo(endpointsConfig.siteUrl() + "/wedding-ideas/covid19-help")
    }

    fun openTrackedUrl(url: String?, tracking: String) {
        analyticsUtils.trackInWebView(tracking)
        navigateTo(url)
    }

    /**
     * A signed-out user only gets the login prompt. For a signed-in user, the category fields are
     * written to state before vendorSearchEvent fires, so the observer of that event can read
     * them.
     */
    fun onAddVendorClicked(vendorItem: VendorTeamItemEntity) {
        if (userProvider.user.isLogged()) {
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-vendor_manager+dt-add_vendor+native', 0, 1);"
            )
            state.vendorCategoryId.value = vendorItem.categoryId
            state.vendorCategoryDescription.value = vendorItem.categoryDescription
            state.vendorCategoryIcon.value = vendorItem.categoryIcon
            state.vendorCategoryUrl.value = vendorItem.categoryUrl
            state.vendorSearchEvent.value = Event(NavigationEvent.NavigationSource.FROM_HOME)
        } else {
            showLoginPrompt()
        }
    }

    /**
     * Runs getDealsUseCase with the ids spread as varargs and calls onSuccess on the main thread.
     * A failure only reaches errorHandler, and onSuccess is not called then. The Boolean returned
     * is what disposables.add reports for the new subscription.
     */
    fun markDealsAsRead(ids: IntArray, onSuccess: (Boolean) -> Unit): Boolean {
        return disposables.add(
            getDealsUseCase(*ids).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSuccess(it)
                }, { errorHandler(it) }
                )
        )
    }

    fun setDealsDismissed() {
        // Writing false means the next incrementViewCount that still counts (a view count up to 5)
        // turns offersEligible off.
        preferencesProvider.putBoolean(key = dealsDialogKey, value = false)
    }

    fun dismissCovidBanner() {
        // init compares against this timestamp the next time the view model is constructed; the
        // LiveData is updated at once so the banner hides now.
        preferencesProvider.putLong(key = "covid19HomeLastShownTimestamp", value = Date().time)
        covidBannerVisible.postValue(false)
    }

    fun refreshWidgets() {
        // Broadcasts an update, on the IO dispatcher, to both countdown widget classes. It is
        // called right after the background photo or wedding date has been written to preferences.
        viewModelScope.launch(Dispatchers.IO) {

            val context = app

            context.sendBroadcast(
                WidgetIntents.createUpdateIntent(
                    app,
                    MediumCountdownWidget::class.java
                )
            )

            context.sendBroadcast(
                WidgetIntents.createUpdateIntent(
                    app,
                    SmallCountdownWidget::class.java
                )
            )
        }
    }

    fun navigateTo(url: String?) {
        // Only publishes the URL on navEvent; whoever observes it does the navigating. resetState
        // writes an empty string here.
        state.navEvent.value = url
    }

    /**
     * The checks run in order, and each early return skips the rest. Without a connection, an
     * error state is shown and no request is made. A user who is not logged in, was not logged in,
     * and already has preloaded sections gets the anonymous home. A load already in flight is left
     * alone. Otherwise state is cleared, reloadEvent fires and a fresh load starts.
     */
    fun loadHome(isReset: Boolean = false) {
        if (!networkManager.isInternetAvailable()) {
            state.uiState.value = Event(UiState.Error(true, ""))
            return
        }
        if (!userProvider.user.isLogged() && !state.wasLogged && !preloadedCards.value?.first.isNullOrEmpty()) {
            showAnonymousHome()
            return
        }
        if (state.loadingMain) return
        if (loading) hideLoader()
        state.isReset = isReset
        resetState()
        state.reloadEvent.value = Event(true)
        loadMainData()
    }

    fun hideDealsDialog() {
        dealsDismissed = true
    }

    fun resetDealsCounter() {
        // Called when a load comes back without a signed-in user. The stored and in-memory counts
        // return to zero and eligibility returns to true, so offer counting starts over.
        preferencesProvider.putBoolean(key = dealsDialogKey, value = true)
        offersEligible = true
        preferencesProvider.putInt(key = viewCountKey, value = 0)
        viewCount = 0
    }

    /**
     * Puts the view-model fields and each listed state value back to its empty default.
     * showPlaceholder follows hasContent, so content already on screen stays visible during the
     * reload. menuGroups is cleared here because bindUserData only appends to it.
     */
    fun resetState() {
        offersEligible = true
        viewCount = 0
        pendingMessageUrl = ""
        specialOffer = null
        state.apply {
            anonymous.value = true
            title.value = ""
            daysToWedding.value = ""
            headerVisible.value = true
            summaryVisible.value = true
            showPlaceholder.value = !hasContent
            countdownDays.value = "0"
            countdownHours.value = "0"
            countdownMinutes.value = "0"
            countdownSeconds.value = "0"
            weddingTitle.value = ""
            weddingDate.value = ""
            weddingShortDate.value = ""
            venueName.value = null
            websiteTitle.value = null
            websiteUrl.value = null
            websiteDisplayUrl.value = null
            websiteHighlighted.value = false
            countdownPlaceholder.value = true
            menuGroups.clear()
            greeting.value = ""
            messagesUrl.value = ""
            profileUrl.value = ""
            cardsShown = false
            layerShown = false
            backgroundPhoto.value = null
            avatarPhotoUrl.value = ""
            userName.value = ""
            userDisplayName.value = ""
            ownerName.value = ""
            userRole.value = ""
            ownerAvatarLoaded.value = false
            ownerInitial.value = ""
            userPhotoUrl.value = null
            partnerName.value = ""
            partnerLabel.value = ""
            partnerAvatarLoaded.value = false
            partnerInitial.value = ""
            partnerPhotoUrl.value = null
            vendorCategoryId.value = ""
            vendorCategoryDescription.value = ""
            vendorCategoryIcon.value = ""
            vendorCategoryUrl.value = ""
            selectedVendor.value = null
            navEvent.value = ""
            pickingImage.value = false
            uploadingCover.value = false
            uploadingOwnerAvatar.value = false
            uploadingPartnerAvatar.value = false
            pickedImage = null
            showPendingMessages.value = false
            pendingMessageText.value = ""
            alert.value = Alert()
        }
    }

    fun handleAlerts(displayAlerts: List<Alert>?) {
        // A null or empty list does nothing; otherwise each alert's appearance delay is stored by
        // its type in bottomAlertsManager.
        if (displayAlerts.isNullOrEmpty()) return
        displayAlerts.forEach { alert ->
            bottomAlertsManager.saveDelay(alert.type, alert.appearanceDelay)
        }
    }

    fun checkConciergeStatus(url: String?) {
        // hasUserId receives whether the session type is "user", the same test buildConciergeInput
        // uses.
        val hasValidUser = chatStatusManager.hasUserId(
            app,
            userProvider.user.getUserId(),
            userProvider.user.getUserType() == "user"
        )
        // The request is made only when all four conditions hold: a known user, the home fragment
        // as the current screen, chat enabled, and a non-empty url. Otherwise nothing happens.
        if (hasValidUser && navigationManager.getCurrentScreen() is HomeScreenFragment && isChatEnabled && !url.isNullOrEmpty()) {
            val params = buildConciergeInput(userProvider.user, url)
            // Runs on the IO scheduler and delivers on the main thread. A Success passes the
            // status and chatCallback, which may be null, to nativeChatManager; a Failure is only
            // logged.
            getConciergeStatusUseCase(
                params,
                ConciergeStatus::class
            )
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    when (result) {
                        is Success -> {
                            nativeChatManager.showConciergeStatus(
                                result.value,
                                chatCallback
                            )
                        }
                        is Failure -> {
                            Timber.e(result.error as Throwable)
                        }
                    }
                }.addTo(disposables)
        }
    }

    fun notifyLoadingFinished() {
        state.loadingFinished.postValue(true)
    }

    /**
     * Returns the first alert, in list order, that bottomAlertsManager allows, or null for a null,
     * empty or fully blocked list. onMainSuccess calls it after handleAlerts has saved the delays.
     */
    fun findBlockingAlert(alerts: List<Alert>?): Alert? {
        if (alerts.isNullOrEmpty()) return null

        alerts.forEach { alert ->
            if (bottomAlertsManager.canShow(alert.type)) {
                return alert
            }
        }
        return null
    }

    /**
     * Runs from onMainSuccess after userName has been set for a signed-in home, so the greeting
     * uses the new name. For an anonymous home, userName keeps whatever it held before.
     */
    private fun bindUserData(main: Main): HomeViewModel {
        state.apply {
            if (!TextUtils.isEmpty(userName.value)) {
                greeting.value =
                    app.getString(R.string.home_greeting, userName.value?.substringBefore(" ", userName.value!!))
            }
            avatarPhotoUrl.value = main.userData?.avatar?.urlPhoto
            // addAll appends to whatever menuGroups already holds; loadHome clears it through
            // resetState before each reload.
            main.userData?.menu?.let { menuGroups.addAll(it) }
            messagesUrl.value = main.userData?.urlMessages
            profileUrl.value = main.userData?.profileUrl
            ownerInitial.value = main.avatarOwner?.initial
            partnerInitial.value = main.avatarPartner?.initial
        }
        return state
    }

    fun loadCountdown() {
        // Subscribes on the IO scheduler and discards the emitted values; errors are only logged.
        disposables.add(
            countdownProvider()
                .subscribeOn(Schedulers.io())
                .subscribe({}, { errorHandler(it) })
        )
    }

    fun showPendingMessage(text: String, url: String) {
        analyticsUtils.trackInWebView(
            "ga_trackEventAll('HomeTools', 'a-show', 'd-mobile_app+s-home_tools+o-message_reminder+native', 0, 1);"
        )
        state.pendingMessageText.value = text
        pendingMessageUrl = url
        state.showPendingMessages.value = true
    }

    /**
     * Reads the stored close date (format ddMMMyyyy) and returns whether at least fromDays whole
     * days have passed. With no stored date, or one that does not parse, it returns true. Example:
     * closed 3 days ago with fromDays 5 gives diffDays 3 and false; closed 5 days ago gives true.
     */
    fun isLayerDismissed(fromDays: Int): Boolean {
        val dateLayerClosedStr =
            preferencesProvider.getString(
                "PromotedWWSLayer",
                "layer_closed_at"
            )
        if (dateLayerClosedStr != null) {
            val dateLayerClosed = dateLayerClosedStr.toDate("ddMMMyyyy")
            dateLayerClosed?.let {
                val currentDate = Date()
                val diff = currentDate.time - dateLayerClosed.time
                // toDays truncates, so 4 days and 23 hours count as 4.
                val diffDays = TimeUnit.MILLISECONDS.toDays(diff)
                return diffDays >= fromDays
            }
        }
        return true
    }

    fun showPendingDialog(type: ProfileImageType) {
        // A picker event is emitted only when each upload flag is exactly false. A flag that is
        // true, or still null, blocks it, so no second image can be picked during an upload.
        if (state.uploadingCover.value == false && state.uploadingOwnerAvatar.value == false &&
            state.uploadingPartnerAvatar.value == false
        ) {
            state.imagePickerEvent.value = Event(type)
        }
    }

    override fun onMenuAction(itemType: MenuItem.Type?, url: String?, trackingInfo: GoogleAnalyticsEvent?) {
        // A non-empty tracking script runs first and any loader is hidden. Then a non-empty url
        // takes precedence over itemType, and among the types only CMP does anything.
        trackingInfo?.let { event ->
            event.javascript?.takeIf { it.isNotEmpty() }?.let {
                analyticsUtils.trackInWebView(it)
            }
        }

        hideLoader()

        when {
            !url.isNullOrEmpty() -> navigateTo(url)
            itemType != null -> when (itemType) {
                MenuItem.Type.CMP -> state.cmpEvent.value = Event(true)
                else -> {}
            }
        }
    }

    fun showSpecialOffer() {
        // When offers are eligible and not dismissed in this instance, the offer appears only on
        // the first and fifth counted loads; counts 2 to 4, and 6 onward, show nothing.
        // specialOffer is asserted non-null, so a loaded offer is a precondition, which
        // onMainSuccess checks before calling.
        if (offersEligible && !dealsDismissed) {
            when (viewCount) {
                1, 5 -> state.specialOfferEvent.value = Event(specialOffer!!)
            }
        }
    }

    /** The home toolbar's offer icon: opens the loaded special offer whatever the view count. */
    fun showPromotion() {
        specialOffer?.let { state.specialOfferEvent.value = Event(it) }
    }

    fun setBralaRia(layer: BralaRia?) {
        // Wraps the layer, which may be null, in an event on soldeTroEvent.
        state.soldeTroEvent.value = Event(layer)
    }

    /**
     * Also runs after a load with no signed-in user. It zeroes the countdown texts, stops the
     * countdown, clears unread and pending-message state, resets retryCount and marks the UI idle,
     * all without a request.
     */
    fun showAnonymousHome() {
        state.unreadMessages.value = 0
        state.showPendingMessages.value = false
        state.anonymousEvent.value = Event(true)
        state.anonymous.value = true
        state.countdownDays.value = "0"
        state.countdownHours.value = "0"
        state.countdownMinutes.value = "0"
        state.countdownSeconds.value = "0"
        countdownManager.stop()
        state.uiState.value = Event(UiState.Idle)
        state.retryCount = 0
    }

    fun saveLayerClosedDate() {
        // Written in the same ddMMMyyyy format that isLayerDismissed parses back.
        preferencesProvider.putString(
            "PromotedWWSLayer",
            "layer_closed_at",
            Date().toString("ddMMMyyyy")
        )
    }

    /**
     * Returns false when buildViewedKey gives no key; otherwise it returns whatever
     * ConfettiHelper.shouldShow returns. onStateChanged posts confetti only when this is false.
     */
    fun isCmpDone(userId: String): Boolean {
        val key = ConfettiHelper.buildViewedKey(true, userId)
        return if (key != null) {
            ConfettiHelper.shouldShow(key, preferencesProvider)
        } else false
    }

    /**
     * A session of type "user" sends its user id. Any other type is sent as "anonymous", with the
     * device id from guidGenerator in place of a user id.
     */
    fun buildConciergeInput(user: UserEntity, url: String): GetConciergeStatusInput {
        return GetConciergeStatusInput(
            userType = if (user.getUserType() == "user") "user" else "anonymous",
            singleUserId = if (user.getUserType() == "user") user.getUserId() else guidGenerator.getDeviceId(),
            url = url
        )
    }

    /**
     * loadingMain keeps a single request in flight. It is set before the request and cleared
     * either partway through onMainSuccess or in the error handler; a call made while it is set
     * does nothing. The params carry whether the promoted layer was closed within the last 5 days
     * and the consent flag, each converted with toInt.
     */
    fun loadMainData() {
        if (!state.loadingMain) {
            state.loadingMain = true
            state.uiState.value = Event(UiState.Loading)
            state.showPlaceholder.value = !state.hasContent
            val params = mapOf(
                "promotedWWSLayerClosed" to (!isLayerDismissed(5)).toInt,
                "showCMP" to flagSystemManager.isConsentFlowEnabled().toInt
            )
            disposables.add(
                getMainUseCase(params)
                    .map { it.getMap() }.observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess {
                        state.uiState.postValue(Event(UiState.Idle))
                    }
                    .doOnError {
                        val isConnectionError = networkManager.isConnectionException(it)
                        // The error state records whether the failure was a connection exception,
                        // along with the message, or an empty string when there is none.
                        state.uiState.postValue(
                            Event(
                                UiState.Error(
                                    isConnectionError,
                                    if (it != null) it.localizedMessage else ""
                                )
                            )
                        )
                    }
                    .subscribe(::onMainSuccess, { error ->
                        state.showPlaceholder.value = true
                        errorHandler(error)
                        // Releasing loadingMain after a failure lets loadHome or onRetry start a
                        // new load.
                        state.loadingMain = false
                    })
            )
        }
    }

    fun saveBackgroundPhoto(url: String?) {
        // Stores an empty string for a null URL, then asks the countdown widgets to update.
        preferencesProvider.putString(
            "UserInfo",
            "user_background_photo", url ?: ""
        )
        refreshWidgets()
    }

    /**
     * Reads the stored count and adds one. Up to 5, the new count is saved and offersEligible is
     * read again. Past 5 nothing is saved, so the stored count stays 5 and each later load
     * computes 6, keeping showSpecialOffer silent. Example: stored 0 gives 1 and the offer shows;
     * stored 4 gives 5 and it shows again. It returns the provider only because of apply.
     */
    fun incrementViewCount(): PreferencesProvider = preferencesProvider.apply {
        viewCount = getInt(key = viewCountKey, defaultValue = 0) + 1
        if (viewCount <= 5) {
            offersEligible = getBoolean(key = dealsDialogKey, defaultValue = true)
            putInt(key = viewCountKey, value = viewCount)
        }
    }

    private fun persistUserInfo(main: Main) {
        // isLogged counts only when its text is "true", so a null value is stored as signed out.
        val bool = main.userData?.isLogged?.toString() == "true"

        preferencesProvider.putBoolean(
            "UserInfo",
            "user_auth",
            bool
        )
        preferencesProvider.putLong(
            "UserInfo",
            "user_wedding_date",
            TimeUnit.MILLISECONDS.toSeconds(
                main.weddingDate?.timeInMillis.takeIf { bool } ?: 0
            )
        )
        preferencesProvider.putString(
            "UserInfo",
            "user_background_photo",
            main.backgroundPhoto ?: ""
        )
        refreshWidgets()
    }

    /**
     * Compares the current login with state.wasLogged and, unless updateState is false, records
     * the current value, so the same change is reported only once. Example: with wasLogged false
     * and the user now logged in, the first call returns true and a second call returns false.
     */
    fun hasLoginChanged(updateState: Boolean = true): Boolean {
        val isUserLoggedIn = userProvider.user.isLogged()
        val wasLogged = state.wasLogged
        if (updateState) {
            state.wasLogged = isUserLoggedIn
        }
        return isUserLoggedIn != wasLogged
    }

    /**
     * A null file skips the upload and shows the upload error message. Otherwise exactly one of
     * the two uploading flags is set true for the chosen role, and a successful response goes to
     * applyAvatarResult. The flags return to false on this error path or in onStateUpdated.
     */
    fun uploadAvatar(file: File?, isPartner: Boolean) {
        state.pickingImage.postValue(false)
        if (file != null) {
            state.let {
                it.uploadingOwnerAvatar.postValue(isPartner.not())
                it.uploadingPartnerAvatar.postValue(isPartner)
            }
            val avatarPart = ImagePicker.createImagePart(ImagePicker.createFileRequestBody(file))
            val roleRequestBody = ImagePicker.createRoleRequestBody(isPartner)

            disposables.add(
                uploadProfileAvatarImageUseCase(avatarPart, roleRequestBody)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({
                        applyAvatarResult(file, it, isPartner)
                    }, {
                        state.let { state ->
                            state.uploadingOwnerAvatar.postValue(false)
                            state.uploadingPartnerAvatar.postValue(false)
                        }
                        errorHandler(it)
                    })
            )
        } else state.messageEvent.value = Event(Pair(R.string.error_uploading_image, 1))
    }

    override fun onRetry() {
        // Retries through loadHome, so the same connection, anonymous and in-flight checks apply.
        loadHome()
    }

    fun hideLoading() {
        hideLoader()
    }

    fun copyToClipboard(text: String) {
        systemUtils.copyToClipboard("Copied", text)
    }

    /**
     * Follows the same flow as uploadAvatar, for the cover image. uploadingCover stays set while
     * the request runs and is cleared by applyCoverResult or on error.
     */
    fun uploadCover(file: File?) {
        state.pickingImage.postValue(false)
        if (file != null) {
            state.uploadingCover.postValue(true)

            val imagePart = ImagePicker.createImagePart(ImagePicker.createFileRequestBody(file))
            disposables.add(
                uploadProfileCoverImageUseCase(imagePart)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ cover ->
                        applyCoverResult(
                            file,
                            cover
                        )
                    }, {
                        state.uploadingCover.postValue(false)
                        errorHandler(it)
                    })
            )
        } else {
            state.messageEvent.value = Event(Pair(R.string.error_uploading_image, 1))
        }
    }

    fun showPartnerLayer() {
        state.addPartnerLayerEvent.value = Event(true)
    }

    fun showElnoRiaIfEligible() {
        val isUserLoggedIn = userProvider.user.isLogged()
        val partnerNameEmpty = state.partnerName.value.isNullOrEmpty()

        // The non-short-circuit and evaluates all three conditions; the event fires only for a
        // logged-in user with partnerLayerEnabled and no partner name.
        if (isUserLoggedIn and state.partnerLayerEnabled and partnerNameEmpty) {
            state.addPartnerLayerEvent.value = Event(true)
        }
    }

    fun openIntent(intent: Intent?, type: ProfileImageType) {
        // pickingImage becomes true here and returns to false in uploadAvatar or uploadCover; this
        // instance is passed to ImagePicker.handleActivityResult.
        state.pickingImage.postValue(true)
        ImagePicker.handleActivityResult(this, intent, type)
    }

    /**
     * Records whether the partner or owner avatar loaded. A loaded owner avatar with a non-empty
     * userPhotoUrl also emits userPhotoEvent. Apart from resetState and the error path of
     * uploadAvatar, this is where both avatar uploading flags return to false, and it clears them
     * in every case.
     */
    override fun onStateUpdated(isPartner: Boolean, loaded: Boolean) {
        if (isPartner) {
            state.partnerAvatarLoaded.value = loaded
        } else {
            state.ownerAvatarLoaded.value = loaded
            if (loaded && state.userPhotoUrl.value != null && !state.userPhotoUrl.value!!.isEmpty()) {
                state.userPhotoEvent.value = Event(state.userPhotoUrl.value!!)
            }
        }
        state.uploadingOwnerAvatar.postValue(false)
        state.uploadingPartnerAvatar.postValue(false)
    }

    fun showLogoutLayer() {
        state.logoutLayerEvent.value = Event(true)
    }

    fun showLoginPrompt() {
        state.loginEvent.value = Event(true)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the subscription made by sessionReported and stops the countdown.
        sessionReported.dispose()
        countdownManager.stop()
    }

    /**
     * The view count goes up on each successful load, whether signed in or not. A signed-in home
     * stores countdownDate, starts the countdown, and binds header, avatar, wedding and website
     * data. Otherwise the deals counter resets and the anonymous home shows with its placeholder.
     */
    private fun onMainSuccess(main: Main) {
        incrementViewCount()
        state.deviceInfo.value = systemUtils.getDeviceInfo()

        if (main.userData?.isLogged == true) {
            state.anonymous.value = false
            countdownDate = main.weddingDate
            countdownManager.start(main.weddingDate, this@HomeScreenViewModel)
            state.apply {
                title.value = main.title
                daysToWedding.value = main.daysToWedding(app)
                unreadMessages.value = main.userData.numMessages
                backgroundPhoto.value = main.backgroundPhoto
                userName.value = main.userData.name
                // Trims and capitalizes the name stored on the line above; the !! assumes the
                // payload carries a name.
                userDisplayName.value = userName.value!!.trim().capitalize()
                ownerName.value = main.avatarOwner?.name
                userRole.value = main.userData.role?.lowercase()
                userPhotoUrl.value = main.userData.avatar?.urlPhoto
                ownerPhotoUrl.value = main.avatarOwner?.urlPhoto
                // A color is parsed only when one is present, so a missing colorHex leaves the
                // earlier ownerColor in place.
                main.avatarOwner?.colorHex?.let { ownerColor.value = Color.parseColor(it) }
                partnerName.value = main.avatarPartner?.name
                partnerPhotoUrl.value = main.avatarPartner?.urlPhoto
                // The legacy home's header names the couple from these two.
                hint.value = main.avatarOwner?.name
                summary.value = main.avatarPartner?.name
                // Its partner's avatar, and the venue whose "Add" searches for one (onPlannerAction).
                detail.value = main.avatarPartner?.urlPhoto
                subtitle.value = main.venueName
                weddingTitle.value = main.title
                weddingDate.value = main.prettyDate()
                weddingShortDate.value = main.shortPrettyDate()
                venueName.value = main.venueName
                websiteTitle.value = main.website?.title
                websiteUrl.value = main.website?.url
                websiteDisplayUrl.value = main.website?.displayUrl
                websiteHighlighted.value = main.website?.highlighted

                // elnoRiaEvent is skipped once the dontShowElnoRia preference is set.
                if (!preferencesProvider.getBoolean(key = "dontShowElnoRia")) {
                    elnoRiaEvent.value = Event(main.showElnoRia)
                }
                whatsNewLayerEvent.value = Event(main.whatsNewLayer)
                menuEvent.value = Event(main.menu)
            }
        } else {
            resetDealsCounter()
            showAnonymousHome()
            state.showPlaceholder.value = true
        }

        // Checked after binding, so loginChangedEvent fires once per login change and wasLogged is
        // brought up to date for the anonymous shortcut in loadHome.
        if (hasLoginChanged()) state.loginChangedEvent.value = Event(true)

        mainLoadCount = 0
        // Cards are published on each successful load, anonymous or not, which gives loadHome's
        // anonymous shortcut sections to check.
        preloadedCards.value = Pair(main.sections, main.cards)
        bindUserData(main)
        specialOffer = main.deals
        // The null check here keeps the non-null assertion in showSpecialOffer from failing.
        if (specialOffer != null) showSpecialOffer()
        if (main.bralaRia != null) setBralaRia(main.bralaRia)
        // loadingMain is released here, before alerts, pending messages and tracking run; from
        // this point onStateChanged may post confetti and a new load may start.
        state.loadingMain = false
        handleAlerts(main.alerts)
        // The first showable alert becomes state.alert; when there is none, alert keeps its
        // earlier value.
        findBlockingAlert(main.alerts)?.let { state.alert.value = it }

        // if has pending message and it must be shown
        // show the appropriate layer
        if (pendingMessagesManager.shouldShow() &&
            main.pendingMessages != null &&
            main.pendingMessages.title.isNotEmpty() &&
            main.pendingMessages.link.isNotEmpty()
        ) {
            // The reminder needs shouldShow from pendingMessagesManager as well as a non-empty
            // title and link.
            showPendingMessage(main.pendingMessages.title, main.pendingMessages.link)
        }
        state.mainLoadedEvent.value = Event(true)
        main.trackingInfo?.javascript?.let {
            analyticsUtils.trackInWebView(it)
        }
        nativeChatManager.onHomeLoaded()
        // The tracking URL also serves as the concierge lookup URL; when it is missing,
        // checkConciergeStatus does nothing.
        checkConciergeStatus(main.trackingInfo?.url)
        if (main.hasToShowInitPlanner) {
            sharedEvents.initPlannerEvent.postValue(Event(true))
        }
        // This comes last among the preference writes and also triggers the widget refresh.
        persistUserInfo(main)
        if (main.vendorLayer != null) {
            state.vendorLayerEvent.value = Event(main.vendorLayer)
        }
    }

    /**
     * For a logged-in user, an Ending or Expired countdown hides the countdown placeholder and,
     * once no load is in flight and isCmpDone is false, posts confetti. Any other state, or no
     * login, shows the placeholder. A value is posted only when it differs from the current one,
     * and a null current value counts as different.
     */
    override fun onStateChanged(countDownState: CountDownState) {
        val isUserLoggedIn = userProvider.user.isLogged()
        if (isUserLoggedIn && countDownState in listOf(CountDownState.Ending, CountDownState.Expired)) {
            state.countdownPlaceholder.let { if (it.value != false) it.postValue(false) }
            if (!state.loadingMain) {
                if (!isCmpDone(userProvider.user.getUserId())) {
                    state.confettiEvent.postValue(Event(true))
                }
            }
        } else {
            state.countdownPlaceholder.let { if (it.value != true) it.postValue(true) }
        }
    }

    fun onMessageReminderClicked() {
        analyticsUtils.trackInWebView(
            "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-message_reminder+dt-messages+native', 0, 1);"
        )
        // Navigates to the link saved by showPendingMessage, which is empty after resetState.
        navigateTo(pendingMessageUrl)
    }

    /**
     * While signed in, each tick posts the four texts from countDown. When signed out, it posts
     * zeros and stops the countdown, so a logout takes effect on the next tick.
     */
    override fun onCountDownUpdated(countDown: CountDown) {
        val homeState = state
        if (userProvider.user.isLogged()) {
            with(homeState) {
                countdownDays.postValue(countDown.daysText())
                countdownHours.postValue(countDown.hoursText())
                countdownMinutes.postValue(countDown.minutesText())
                countdownSeconds.postValue(countDown.secondsText())
            }
        } else {
            with(homeState) {
                countdownDays.postValue("0")
                countdownHours.postValue("0")
                countdownMinutes.postValue("0")
                countdownSeconds.postValue("0")
            }
            countdownManager.stop()
        }
    }

    fun dismissPendingMessages() {
        pendingMessagesManager.reset()
        state.showPendingMessages.value = false
    }

    fun onLinkClicked(url: String) {
        // Hides any loader before navigating, as onMenuAction does.
        hideLoader()
        navigateTo(url)
    }

    fun openProfile() {
        state.profileEvent.value = Event(true)
    }

    /**
     * A null avatar shows the upload error. Otherwise, file ?: return leaves the whole function
     * when file is null, which skips the tracking and the URL update. With a file, the upload is
     * deleted if it sits in the cache uploads directory, and the new URL goes to the partner or
     * the owner.
     */
    private fun applyAvatarResult(file: File?, avatar: ProfileAvatarImageEntity?, isPartner: Boolean) {
        avatar?.let { avatarImage ->
            deleteFileIfIsFromCacheUploadsDir(app.applicationContext, file ?: return)
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-profile_settings+i-profile_photo+native', 0, 1);"
            )
            if (isPartner) {
                state.partnerPhotoUrl.value = avatarImage.imageUrl
            } else {
                state.ownerPhotoUrl.value = avatarImage.imageUrl
            }
        } ?: kotlin.run {
            state.messageEvent.value = Event(Pair(R.string.error_uploading_image, 1))
        }
    }

    private fun applyCoverResult(file: File?, cover: ProfileCoverImageEntity?) {
        // uploadingCover is cleared first, whatever the result. The rest follows
        // applyAvatarResult, with the returned URL becoming the background photo.
        state.uploadingCover.postValue(false)
        cover?.let { coverImage ->
            deleteFileIfIsFromCacheUploadsDir(app.applicationContext, file ?: return)
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-profile_settings+i-cover_photo+native', 0, 1);"
            )
            state.backgroundPhoto.value = coverImage.imageUrl
        } ?: kotlin.run {
            state.messageEvent.value = Event(Pair(R.string.error_uploading_image, 1))
        }
    }

    fun showRetryLoader() {
        showLoader()
    }

    /**
     * A logged-in user whose category can be added and has no favorites (for example canAdd true
     * and numFavorites 0) goes into the add flow; any other case opens categoryUrlTools.
     * Signed-out users get the login prompt.
     */
    fun onVendorClicked(vendorItem: VendorTeamItemEntity) {
        if (userProvider.user.isLogged()) {
            if (vendorItem.canAdd && vendorItem.numFavorites < 1) {
                onAddVendorClicked(vendorItem)
            } else {
                navigateTo(vendorItem.categoryUrlTools)
            }
        } else {
            showLoginPrompt()
        }
    }

    fun openPlanner() {
        sharedEvents.plannerEvent.postValue(Event(true))
    }

    fun onPlannerAction(behavior: NavigationEvent.NavigationSource) {
        // Vendor search opens only while no venue name is set; when a venue is set, nothing
        // happens.
        if (TextUtils.isEmpty(state.venueName.value)) {
            state.vendorSearchEvent.value = Event(behavior)
        }
    }

    companion object {
        /**
         * Tag for the log lines written by errorHandler.
         */
        private const val ERROR_TAG = "API_RESULT"
    }
}
