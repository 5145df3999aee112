/*
 * Drives a floating chat entry point made of an avatar image, a text bubble and an unread-count
 * badge, and opens the chat dialog held by mainView.tracker by running JavaScript in it. Callbacks
 * update BotStatusStore and ChatView, record a visibility tag, then post view changes to the UI
 * thread through mainView.preferences.runOnUiThread. Those changes go through updateViewsState or
 * updateViews, which pick a target visibility per view and pass it to animateViews, which fades
 * only the views whose visibility differs. While the more menu is open, updateViewsState saves the
 * tag in pendingVisibilityState instead, and onPanelStateChanged acts on it later.
 */
package pusher

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import app.mainscreen.MainScreenView
import app.navigation.deep.PlannerDeepNavigationController
import base.ConnectionErrorScreen
import chat.bot.BotStatusStore
import chat.bot.ChatView
import com.bumptech.glide.Glide
import com.cpiz.android.bubbleview.BubbleTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.bravatec.android.lib.android.extensions.isValid
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import resources.R
import net.wellavik.launcher.presentation.screens.main.MainScreen
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.util.Timer
import java.util.TimerTask

/**
 * Pusher presenter of the app view layer.
 *
 */
class PusherPresenter(
    private val mainView: MainScreen,
    private val bubbleView: BubbleTextView?,
    private val imageView: RoundedImageView?,
    private val badgeView: TextView?,
    private val chatStatusManager: BotStatusStore,
    private val nativeChatManager: ChatView,
    private val preferencesProvider: PreferencesProvider,
    private val deepNavigationController: PlannerDeepNavigationController,
    private val navigationV2Enabled: Boolean
) : PusherContract {

    /**
     * Read only by reopenPendingChat; showPusherMessage, trackAction and trackValue set it through
     * setPendingOpen.
     */
    private var openPending: Boolean = false

    /**
     * Holds either setChatId's number as text or trackValue's value string, whichever ran last.
     */
    private var chatId: String? = null

    /**
     * Stays null until setMainViewModel is called; openUrl, onChatUpdated, getPanelState and the
     * menu check in updateViewsState each fall back when it is null.
     */
    private var mainViewModel: MainScreenView? = null

    /**
     * Filled asynchronously by the Glide target in fetchBitmap; once set, fetchBitmap starts no
     * further loads.
     */
    private var cachedBitmap: Bitmap? = null

    /**
     * Always one of the PUSHER_VISIBLE or PUSHER_NOT_VISIBLE tags; isPusherVisible compares
     * against it by string equality.
     */
    private var visibilityState: String = PUSHER_NOT_VISIBLE
    /**
     * Snapshot of visibilityState, taken when the panel collapses or when updateViewsState defers
     * because the menu is open; on EXPANDED, only a PUSHER_VISIBLE snapshot brings the bubble
     * back.
     */
    private var pendingVisibilityState: String? = visibilityState

    /**
     * Marks the chat as pending and sets the subtitle synchronously, so both are in place before
     * openChat runs on the UI thread.
     */
    override fun showPusherMessage(script: String?, subTitle: String?) {
        setPendingOpen()
        nativeChatManager.setSubtitle(subTitle)
        mainView.preferences.runOnUiThread {
            openChat(script)
        }
    }

    /**
     * Passes id both as the ChatView badge number and to hidePusherChat, which hides all three
     * pusher views and dismisses the dialog.
     */
    override fun onChatOpened(id: Int) {
        chatStatusManager.close()
        nativeChatManager.setBadgeNumber(id)
        nativeChatManager.setLoading(true)
        hidePusherChat(id, true)
        nativeChatManager.hideChatWindow()
    }

    override fun setPendingOpen() {
        openPending = true
    }

    override fun reopenPendingChat() {
        if (openPending) {
            openChat(null)
        }
    }

    override fun setMainBadge(unreadCount: Int) {
        mainView.showTab(unreadCount)
    }

    /**
     * Calling openChatLater with fromButton false makes updateViews hide the avatar, the badge and
     * a visible bubble, and leaves the avatar image unchanged.
     */
    override fun hidePusherChat(scrollZoom: Int, fromButton: Boolean) {
        chatStatusManager.close()
        mainView.preferences.runOnUiThread {
            nativeChatManager.setBadgeNumber(scrollZoom)
            setVisibilityState(PUSHER_NOT_VISIBLE)
            openChatLater(scrollZoom, false)
            dismissDialog()
        }
    }

    override fun isPusherVisible(): Boolean {
        return PUSHER_VISIBLE == visibilityState
    }

    override fun onChatClosed() {
        chatStatusManager.hide()
        setVisibilityState(PUSHER_NOT_VISIBLE)
        mainView.preferences.runOnUiThread {
            // With isOpenChat true the avatar is reloaded first; isShowingBubble and
            // isTrackedAction false then fade the avatar, badge and bubble to invisible.
            updateViewsState(false, false, true, null, null, false)
            dismissDialog()
            hideMainDialog()
        }
    }

    /**
     * Open chat.
     */
    override fun openChat(mobileScript: String?) {

        // Marks the bot status open and records that the chat was opened at least once before any
        // script runs.
        chatStatusManager.open()
        preferencesProvider.putBoolean(key = PREFERENCE_KEY_CHAT_WAS_EVER_OPENED, value = true)

        // The elvis branch runs only when there is no tracker dialog, because both let branches
        // end in a Unit call; in that case a loading indicator is shown and no script runs.
        mainView.tracker?.let { tracker ->
            if (mobileScript == null || mobileScript.compareTo("") == 0) {
                // With no script, the default open call is delayed by 300 ms on a Timer thread;
                // the task cancels its own timer and posts the script back to the UI thread.
                val timer = Timer()

                timer.schedule(object : TimerTask() {
                    override fun run() {
                        timer.cancel()
                        mainView.preferences.runOnUiThread {
                            openPusherChat(mobileScript, tracker)
                        }
                    }
                }, 300)
            } else {
                openPusherChat(mobileScript, tracker)
            }
        } ?: mainView.showLoading()

        // Show the dialog
        mainView.preferences.runOnUiThread {
            // Runs in every case; when the tracker is still null, nothing is shown.
            mainView.tracker?.show()
        }
    }

    private fun openPusherChat(
        mobileScript: String?,
        tracker: PusherDialog
    ) {
        // A null or empty script falls back to the page's default open function; any script is
        // wrapped in try/catch, so an error inside the page is caught in JavaScript and not
        // reported back.
        if (mobileScript == null || mobileScript.compareTo("") == 0) {
            tracker.runScript("try {mobile_appusers_openPusherChat();} catch(err) {}")
        } else {
            tracker.runScript("try {$mobileScript} catch(err) {}")
        }
    }

    override fun onPanelStateChanged() {
        // getPanelState reports COLLAPSED when there is no view model or more menu, so each call
        // then takes the hiding branch.
        when (getPanelState()) {
            SlidingUpPanelLayout.PanelState.EXPANDED -> {
                pendingVisibilityState?.let {
                    if (it == PUSHER_VISIBLE) {
                        Handler(Looper.getMainLooper()).post {
                            // Uses force true so the menu-open check in updateViewsState is
                            // skipped, and shows the bubble with ChatView's unread count as the
                            // badge text.
                            updateViewsState(
                                true,
                                false,
                                false,
                                null,
                                nativeChatManager.getUnreadCount().toString(),
                                true
                            )
                        }
                    }
                }
            }
            SlidingUpPanelLayout.PanelState.COLLAPSED -> {
                // Saves the current tag before hiding, so a later EXPANDED can restore a visible
                // pusher.
                pendingVisibilityState = visibilityState
                Handler(Looper.getMainLooper()).post {
                    updateViews(false, false)
                }
            }
            else -> {
                //NOOP
            }
        }
    }

    override fun setChatId(id: Int) {
        chatId = id.toString()
    }

    override fun loadPusherImage(img: String?) {
        // fetchBitmap runs on AsyncTask's shared background executor and its return value is
        // discarded; the bitmap arrives later through the Glide callback.
        AsyncTask.execute {
            fetchBitmap(img)
        }
    }

    override fun reloadChat(it: ConnectionErrorScreen?) {
        mainView.preferences.runOnUiThread {
            // A null screen or a null web view makes this a no-op.
            it?.getWebView()?.callJavaScript("try {mobile_appusers_reloadPusherChat();} catch(err) {}")
        }
    }

    /**
     * The second parameter decides whether ChatView accepts input; loading is switched on before
     * the UI work is posted.
     */
    override fun showChatNotification(id: Int, canContact: Boolean) {
        chatStatusManager.minimize()
        nativeChatManager.setInputEnabled(canContact)
        nativeChatManager.setLoading(true)
        mainView.preferences.runOnUiThread {
            nativeChatManager.setBadgeNumber(id)
            dismissDialog()
            setVisibilityState(PUSHER_VISIBLE)
            // fromButton true makes updateViews show the avatar, the default avatar being used
            // when ChatView has no chat title, and a badge when the unread count is non-zero.
            openChatLater(id, true)
        }
    }

    override fun openUrl(url: String) {
        mainViewModel?.handleNewUrl(
            url,
            deepNavigationController.currentIndex.takeIf { navigationV2Enabled } ?: 0
        )
    }

    override fun setMainViewModel(mainVM: MainScreenView) {
        this.mainViewModel = mainVM
    }

    override fun onChatUpdated(script: String?, noConnection: Int, dialogHealthInView: Int) {
        // noConnection is treated as the unread count: it goes to ChatView and, as text, to the
        // badge.
        nativeChatManager.setBadgeNumber(noConnection)
        mainView.preferences.runOnUiThread {
            val moreMenu = mainViewModel?.getMoreMenu()
            // A null more menu is handled like an open menu. The badge text may still
            // update, but its visibility and the bubble stay unchanged.
            if (moreMenu != null && !moreMenu.isMenuOpen()) {
                // Example: with the menu closed, noConnection 0 hides the badge, while 5 sets "5"
                // and shows it unless the dialog is showing.
                setBadgeText(noConnection.toString(), true)
                setBubbleText(script)
            } else {
                setBadgeText(noConnection.toString(), false)
            }
        }
    }

    override fun getTimestamp(): Long =
        preferencesProvider.getLong(key = PREFERENCE_KEY_CHAT_LAST_TIME_DEFAULT_MESSAGE_SHOWN_KEY, defaultValue = 0L)

    override fun trackAction(
        subTitle: String?,
        trackName: String?,
        fromFlagIcon: Boolean,
        screen: String?
    ) {
        chatStatusManager.minimize()
        setPendingOpen()
        setVisibilityState(PUSHER_VISIBLE)
        nativeChatManager.setSubtitle(trackName)

        mainView.preferences.runOnUiThread {
            // subTitle becomes the bubble text and screen the badge count; fromFlagIcon decides
            // whether the bubble text view is shown and whether the show time is saved. A
            // non-blank screen must be an integer string because it reaches toInt.
            updateViewsState(true, fromFlagIcon, true, subTitle, screen, false)
        }
    }

    override fun trackValue(
        chatTitle: String?,
        trackName: String?,
        id: Int,
        value: String?
    ) {
        chatStatusManager.setStatus(chatTitle)
        this.chatId = value
        setPendingOpen()
        nativeChatManager.setBadgeNumber(id)
        nativeChatManager.setSubtitle(trackName)

        mainView.preferences.runOnUiThread {
            setVisibilityState(PUSHER_VISIBLE)
            // The avatar is shown only when BotStatusStore has no status for chatTitle; id as text
            // becomes the badge count.
            updateViewsState(
                !chatStatusManager.hasStatus(chatTitle),
                false,
                true,
                null,
                id.toString(),
                false
            )
        }
    }

    override fun reset() {
        // Hides the bot status and fades out every pusher view that is not already hidden.
        chatStatusManager.hide()
        setVisibilityState(PUSHER_NOT_VISIBLE)

        mainView.preferences.runOnUiThread {
            updateViews(false, false)
        }
    }

    private fun setBadgeText(badgeText: String?, show: Boolean) {
        // Does nothing when the badge view or the text is null.
        badgeView?.let { badge ->
            badgeText?.let {
                setBadgeTextView(badge, it, show)
            }
        }
    }

    private fun setBadgeTextView(badge: TextView, num: String, show: Boolean) {
        // num must parse as an Int. Example: "3" with show false updates the text but leaves
        // visibility alone; "0" only hides the badge when show is true and keeps the old text.
        if (num.toInt() != 0) {
            // While the dialog is showing, a non-zero count is not written.
            if (!isDialogShowing()) {
                badge.text = num
                if (show) {
                    badge.visibility = View.VISIBLE
                }
            }
        } else if (show) {
            badge.visibility = View.INVISIBLE
        }
    }

    override fun isDialogShowing(): Boolean {
        val currentDialog = mainView.tracker
        // False when mainView has no tracker dialog.
        return (currentDialog != null && currentDialog.isShowing)
    }

    private fun setBubbleText(pusher: String?) {
        bubbleView?.let {
            // The text is always replaced; the fade-in and the timed hide happen only while the
            // dialog is not showing.
            it.text = pusher
            if (!isDialogShowing()) {

                val fadeIn =
                    AnimationUtils.loadAnimation(
                        mainView.preferences,
                        android.R.anim.fade_in
                    )
                fadeIn.duration = ANIMATION_DURATION
                it.animation = fadeIn
                it.visibility = View.VISIBLE
                scheduleHideBubble()
            }
        }
    }

    private fun scheduleHideBubble() {
        // Each call posts a new 3000 ms callback and earlier ones are not removed, so a bubble
        // shown again can hide sooner than 3 s after the latest show.
        Handler(Looper.getMainLooper()).postDelayed({
            hideBubble()
        }, 3000)
    }

    private fun hideBubble() {
        bubbleView?.let {
            // Callbacks arriving after the bubble is already hidden do nothing.
            if (it.visibility == View.VISIBLE) {
                val fadeOut =
                    AnimationUtils.loadAnimation(
                        mainView.preferences,
                        android.R.anim.fade_out
                    )
                fadeOut.duration = ANIMATION_DURATION
                it.animation = fadeOut
                it.visibility = View.INVISIBLE
            }
        }
    }

    private fun dismissDialog() {
        mainView.tracker?.dismiss()
    }

    private fun hideMainDialog() {
        // Hides the loading indicator that openChat shows when there is no tracker.
        mainView.hideLoading()
    }

    private fun openChatLater(id: Int, fromButton: Boolean) {
        mainView.preferences.runOnUiThread {
            nativeChatManager.setBadgeNumber(id)
            setBadgeText(id.toString(), false)
            // force is true when this is not a button open, or when ChatView has no chat title;
            // updateImage then uses the default avatar instead of loading one with Glide.
            val force = !fromButton || nativeChatManager.getChatTitle().isNullOrEmpty()
            updateViews(fromButton, force)
            // Notifies the view model only after the views have been updated.
            mainViewModel?.onChatStateChanged()
        }
    }

    /**
     * isShowingBubble sets the avatar image visibility, isTrackedAction sets the bubble text view,
     * isOpenChat reloads the avatar, pusher is the bubble text, badge is the count text and force
     * skips the menu check.
     */
    private fun updateViewsState(
        isShowingBubble: Boolean,
        isTrackedAction: Boolean,
        isOpenChat: Boolean,
        pusher: String?,
        badge: String?,
        force: Boolean
    ) {

        // All three views are required; when any is missing nothing changes, not even the bubble
        // text.
        if (imageView == null || bubbleView == null || badgeView == null) return
        if (isOpenChat) {
            updateImageView()
        }

        pusher?.let {
            bubbleView.text = it
            if (isTrackedAction) {
                saveLastShownTime()
            }
        }

        // A blank or whitespace-only badge becomes null, so the badge text is left unchanged.
        val badgeNum = badge?.trim()?.ifEmpty {
            null
        }
        badgeNum?.let {
            setBadgeTextView(badgeView, it, false)
        }

        // If the drawer is open, save the state
        // and skip the animation
        if (isShowingBubble && !force) {
            mainViewModel?.let {
                // The comparison with false also matches a null more menu, so a missing menu
                // defers the change too; a missing view model lets it proceed.
                if (it.getMoreMenu()?.isMenuOpen() != false) {
                    pendingVisibilityState = visibilityState
                    return
                }
            }
        }

        // Example: isShowingBubble true with badge "2" shows the badge, with "0" hides it, and
        // with null keeps its current visibility.
        val shouldShowBadge = isBadgeVisible(badgeView, isShowingBubble, badge)
        val bubbleViewAnimation =
            if (isShowingBubble) android.R.anim.fade_in else android.R.anim.fade_out
        val badgeAnimation = if (shouldShowBadge) {
            android.R.anim.fade_in
        } else {
            android.R.anim.fade_out
        }
        val pusherAnimation = if (isTrackedAction) {
            android.R.anim.fade_in
        } else {
            android.R.anim.fade_out
        }
        val visibilityBubbleView = if (isShowingBubble) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        val visibilityBadgeView = if (shouldShowBadge) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        val visibilityPusherView = if (isTrackedAction) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        // Each view is touched only when its current visibility differs from its target, so a view
        // that is already in place does not animate again.
        animateViews(
            bubbleViewAnimation,
            badgeAnimation,
            pusherAnimation,
            visibilityBubbleView,
            visibilityBadgeView,
            visibilityPusherView,
            imageView.visibility != visibilityBubbleView,
            badgeView.visibility != visibilityBadgeView,
            bubbleView.visibility != visibilityPusherView
        )
    }

    /**
     * isOpenChat alone sets the target for all three views, and the badge count is ChatView's
     * unread count.
     */
    private fun updateViews(isOpenChat: Boolean, force: Boolean) {
        updateImage(isOpenChat, force)

        val badgeText =
            nativeChatManager.getUnreadCount()
        // Example: an unread count of 0 gives "0", so the badge fades out even when isOpenChat is
        // true.
        val shouldShowBadge = isBadgeVisible(badgeView, isOpenChat, "$badgeText")

        val bubbleViewAnimation =
            if (isOpenChat) android.R.anim.fade_in else android.R.anim.fade_out
        val badgeAnimation = if (shouldShowBadge) {
            android.R.anim.fade_in
        } else {
            android.R.anim.fade_out
        }
        val pusherAnimation = if (isOpenChat) {
            android.R.anim.fade_in
        } else {
            android.R.anim.fade_out
        }
        val visibilityBubbleView = if (isOpenChat) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        val visibilityBadgeView = if (shouldShowBadge) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        val visibilityPusherView = if (isOpenChat) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        animateViews(
            bubbleViewAnimation,
            badgeAnimation,
            pusherAnimation,
            visibilityBubbleView,
            visibilityBadgeView,
            visibilityPusherView,
            imageView?.visibility != visibilityBubbleView,
            badgeView?.visibility != visibilityBadgeView,
            !isOpenChat && bubbleView?.visibility != View.INVISIBLE
        )
    }

    /**
     * The first animation and visibility pair applies to imageView, the second to badgeView and
     * the third to bubbleView; each view is changed only when its flag is set.
     */
    private fun animateViews(
        bubbleViewAnimation: Int,
        badgeAnimation: Int,
        pusherAnimation: Int,
        visibilityBubbleView: Int,
        visibilityBadgeView: Int,
        visibilityPusherView: Int,
        shouldAnimateBubble: Boolean,
        shouldAnimateBadge: Boolean,
        shouldAnimatePusher: Boolean
    ) {

        // All three animations are loaded even when their flags are false.
        val bubbleAnimation =
            AnimationUtils.loadAnimation(mainView.preferences, bubbleViewAnimation)
        bubbleAnimation.duration = ANIMATION_DURATION
        if (shouldAnimateBubble) {
            imageView?.animation = bubbleAnimation
        }

        val badgeAnim = AnimationUtils.loadAnimation(mainView.preferences, badgeAnimation)
        badgeAnim.duration = ANIMATION_DURATION
        if (shouldAnimateBadge) {
            badgeView?.animation = badgeAnim
        }

        val pusherAnim = AnimationUtils.loadAnimation(mainView.preferences, pusherAnimation)
        pusherAnim.duration = ANIMATION_DURATION
        if (shouldAnimatePusher) {
            bubbleView?.animation = pusherAnim
        }

        // Apply the new visibility
        if (shouldAnimateBubble) {
            imageView?.visibility = visibilityBubbleView
        }
        if (shouldAnimateBadge) {
            badgeView?.visibility = visibilityBadgeView
        }
        if (shouldAnimatePusher) {
            bubbleView?.visibility = visibilityPusherView
        }

        if (shouldAnimatePusher && visibilityPusherView == View.VISIBLE) {
            // A bubble made visible here hides itself after 3000 ms.
            scheduleHideBubble()
        }
    }

    private fun updateImage(isOpenChat: Boolean, force: Boolean) {
        // Does nothing unless isOpenChat is true.
        if (isOpenChat) {
            if (force) {
                imageView?.setImageResource(R.drawable.pusher_avatar)
            } else {
                updateImageView()
            }
        }
    }

    private fun updateImageView() {
        imageView?.let { view ->
            val title = nativeChatManager.getChatTitle()
            // ChatView's chat title is used as the image source; an empty title or an invalid
            // context gives the default avatar, and a failed load falls back to the same drawable.
            if (title.isNullOrEmpty() || !view.context.isValid()) {
                view.setImageResource(R.drawable.pusher_avatar)
            } else {
                val requestBuilder = Glide.with(view)
                    .load(nativeChatManager.getChatTitle())
                    .fitCenter()
                requestBuilder
                    .error(R.drawable.pusher_avatar)
                    .into(view)
            }
        }
    }

    private fun setCachedBitmap(bitmap: Bitmap) {
        cachedBitmap = bitmap
    }

    private fun setVisibilityState(visibility: String) {
        visibilityState = visibility
    }

    private fun saveLastShownTime() {
        // Stores the current wall-clock millis, which getTimestamp reads back.
        preferencesProvider.putLong(
            key = PREFERENCE_KEY_CHAT_LAST_TIME_DEFAULT_MESSAGE_SHOWN_KEY,
            value = System.currentTimeMillis()
        )
    }

    /**
     * Returns the cached bitmap or null; the first call returns null even when it starts a load,
     * because the result only arrives later through onResourceReady.
     */
    private fun fetchBitmap(urlPusher: String?): Bitmap? {
        if (cachedBitmap == null) {
            val context = mainView.preferences
            // A null or empty URL, or an invalid context, starts no load and the cache stays
            // empty.
            if (context.isValid() && !urlPusher.isNullOrEmpty()) {
                Glide.with(context).asBitmap().load(urlPusher).into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        setCachedBitmap(resource)
                    }

                    // Keeps cachedBitmap when Glide clears the target.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        // NOOP
                    }
                })
            }
        }
        return cachedBitmap
    }

    private fun getPanelState(): SlidingUpPanelLayout.PanelState {
        // Falls back to COLLAPSED when the view model or its more menu is null.
        return mainViewModel?.getMoreMenu()?.getPanelState() ?: SlidingUpPanelLayout.PanelState.COLLAPSED
    }

    /**
     * Checks if the [badgePusher] should be shown or not, checking also the data provided by
     * the current [numPendingMessages].
     *
     */
    private fun isBadgeVisible(
        badgePusher: TextView?,
        showPusher: Boolean,
        numPendingMessages: String?
    ): Boolean {
        return when {
            !showPusher -> {
                // If chat wasn't force to be shown, we should avoid unnecessary logic.
                false
            }
            // A non-blank count decides alone: "2" gives true and "0" gives false.
            numPendingMessages != null && numPendingMessages.trim().isNotEmpty() -> {
                // If 'numPendingMessages' has any value different from 0, we should draw the badge.
                numPendingMessages.toInt() != 0
            }
            else -> {
                // Otherwise, decide by looking at the badge visibility.
                badgePusher?.visibility == View.VISIBLE
            }
        }
    }

    companion object {
        // Constants
        private const val ANIMATION_DURATION: Long = 200

        /**
         * Keys in the preferences provider: one is the opened flag written by openChat, the other
         * the time stored by saveLastShownTime.
         */
        private const val PREFERENCE_KEY_CHAT_WAS_EVER_OPENED: String =
            "PREFERENCE_KEY_CHAT_WAS_EVER_OPENED"
        private const val PREFERENCE_KEY_CHAT_LAST_TIME_DEFAULT_MESSAGE_SHOWN_KEY: String =
            "PREFERENCE_KEY_CHAT_LAST_TIME_DEFAULT_MESSAGE_SHOWN_KEY"

        // Tags used to indicate the visibility of the pusher button
        private const val PUSHER_VISIBLE: String = "visible"
        /**
         * Tags stored in visibilityState and pendingVisibilityState and compared by string
         * equality.
         */
        private const val PUSHER_NOT_VISIBLE: String = "not_visible"
    }
}
