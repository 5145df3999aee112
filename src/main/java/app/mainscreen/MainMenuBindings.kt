/*
 * Groups everything the main menu needs into one constructor-only holder: views, the sliding panel
 * and list, auth managers, event callbacks and supplier lambdas. Values that change over time are
 * passed as functions, so each read returns the current value instead of one captured at
 * construction. These include the selected tab, panel state, custom user id, home-tab URL and the
 * activity itself. The class has no methods and no logic, and all of its properties are read-only
 * references.
 */
package app.mainscreen

import android.widget.TextView
import com.cpiz.android.bubbleview.BubbleTextView
import com.google.android.material.tabs.TabLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import host.HostActivity
import net.wellavik.launcher.helpers.AnimatedExpandableListView
import net.wellavik.launcher.models.MoreMenu
import net.wellavik.launcher.presentation.screens.main.MainScreen
import java.net.URL

/**
 * onTrackNative and onShowPostSignupLayer are nullable and must be checked before calling.
 * getSelectedTabPosition and getIdCustomUser may return null, while getTabAt and
 * getSlidingUpPanelState have non-null return types.
 */
class MainMenuBindings(val mainView: MainScreen,
                       val menuItems: AnimatedExpandableListView,
                       val slidingUpPanelLayout: SlidingUpPanelLayout,
                       val updateHomeTab: (MoreMenu.User) -> Unit,
                       val onMoreMenuMessagesClicked: (String) -> Unit,
                       val onMoreMenuProfileClicked: (String) -> Unit,
                       val onProfileLoginClicked: () -> Unit,
                       val onGiveFeedbackClicked: () -> Unit,
                       val bubblePusher: BubbleTextView,
                       val roundedImageViewPusher: RoundedImageView,
                       val badgePusher: TextView,
                       val onTrackNative: ((String) -> Unit)?,
                       val onShowPostSignupLayer: ((String) -> Unit)?,
                       val facebookManager: FacebookManager,
                       val googleManager: GoogleManager,
                       val getSelectedTabPosition: () -> Int?,
                       val isShowingChatDialog: () -> Boolean,
                       val getSlidingUpPanelState: () -> SlidingUpPanelLayout.PanelState,
                       val getIdCustomUser: () -> String?,
                       val isActivityFinishing: () -> Boolean,
                       val getCurrentUrlOfHomeTab: () -> String,
                       val getTabAt: (Int) -> TabLayout.Tab,
                       val appVersion: String,
                       val activityProvider: () -> HostActivity,
                       val stringProvider: (Int) -> String,
                       val dispatchInnerNavigationMain: (Int, URL, URL) -> Boolean)
