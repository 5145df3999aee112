/*
 * A FrameLayout that shows either the logged-in user (name, role, avatar, messages badge) or a
 * login button, based on userMenu. Construction inflates the layout, binds the child views and
 * styles them, then renders once while userMenu is still null, so the login button shows. After
 * userMenu is assigned, bindUser must be called again to re-render. Clicks go back to the caller
 * through the lambdas passed in, each given the matching URL from userMenu.
 */
package app.layout

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import app.ui.theme.ThemeFonts
import utils.CookieUtils
import res.FontRes
import res.IdRes
import res.LayoutIds
import res.StringResources
import java.util.Locale
import net.wellavik.launcher.models.MoreMenu

class UserMenuView(
    context: Context,
    val updateHomeTab: (MoreMenu.User?) -> Unit,
    val onMoreMenuMessagesClicked: (String?) -> Unit,
    val onMoreMenuProfileClicked: (String?) -> Unit,
    val onProfileLoginClicked: () -> Unit,
) : FrameLayout(context) {
    /**
     * A plain property: assigning it changes nothing on screen until bindUser runs.
     */
    var userMenu: MoreMenu.User? = null
    lateinit var userProfile: LinearLayout
    lateinit var avatarImage: RoundedImageView
    lateinit var avatarLetter: TextView
    lateinit var userName: TextView
    lateinit var userRole: TextView
    lateinit var userMessages: ImageView
    lateinit var badgeMessages: TextView
    lateinit var loginButton: Button

    init {
        init()
    }

    /**
     * Order matters. Inflating creates the children that findViewById needs, and the lateinit
     * views must be bound before styling or binding touches them.
     */
    fun init() {
        inflate(context, LayoutIds.userMenuView, this)
        bindViews()
        applyStyles()
        bindUser()
    }

    fun applyStyles() {
        userName.typeface = ThemeFonts.getFont(context, FontRes.userName)
        badgeMessages.setTextColor(badgeMessages.context.color(android.R.color.white).toInt())
    }

    fun updateAvatar() {
        // When the user is not logged in or has no profile URL, the listener is null, which clears
        // any earlier one.
        val listener = when (userMenu?.isLogged() == true && userMenu?.profileUrl != null) {
            true -> View.OnClickListener(::onProfileClick)
            else -> null
        }
        avatarImage.setOnClickListener(listener)
        // If avatarUrl is null, the avatar is left as it was. Text containing "null" in any case,
        // or a logged-out user, shows the initial letter instead.
        userMenu?.avatarUrl?.let {
            if (it.contains("null", ignoreCase = true) || userMenu?.isLogged() != true) {
                showAvatarInitial()
            } else {
                avatarImage.borderColor = Color.WHITE
                avatarImage.loadUrl(it)
                avatarLetter.text = ""
            }
        }
    }

    fun bindViews() {
        userProfile = findViewById(IdRes.userProfile)
        avatarImage = findViewById(IdRes.avatarImage)
        avatarLetter = findViewById(IdRes.avatarLetter)
        userName = findViewById(IdRes.userName)
        userRole = findViewById(IdRes.userRole)
        userMessages = findViewById(IdRes.userMessages)
        badgeMessages = findViewById(IdRes.badgeMessages)
        loginButton = findViewById(IdRes.loginButton)
        loginButton.setOnClickListener(::onLoginClick)
    }

    /**
     * An avatarColor that Color.parseColor cannot read throws. The error is caught and printed,
     * and the background keeps its previous color.
     */
    fun showAvatarInitial() {
        avatarImage.borderColor = Color.TRANSPARENT
        avatarImage.setImageBitmap(null)
        userMenu?.avatarColor?.let {
            try {
                avatarImage.setBackgroundColor(Color.parseColor(it))
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
        // The first character of the name in upper case, or empty when the name is null or empty.
        avatarLetter.text = userMenu?.name?.uppercase(Locale.ROOT)?.firstOrNull()?.toString() ?: ""
    }

    fun updateBadge() {
        // Example: a logged-in user with messagesCount 3 sets the badge to 3. A logged-out user,
        // or a null or zero count, removes it.
        val count = if (userMenu?.isLogged() == true) userMenu?.messagesCount ?: 0 else 0
        if (count > 0) CookieUtils.setBadgeCount(context, count) else CookieUtils.removeBadgeCount(context)
    }

    /**
     * The login button and profile block swap visibility on the logged-in state. Name, role and
     * badge text are cleared when logged out, and the avatar and badge count refresh last.
     */
    fun bindUser() {
        loginButton.visibleOrInvisible(userMenu?.isLogged() != true)
        loginButton.setText(StringResources.login)
        loginButton.setTextColor(Color.WHITE)
        userProfile.visibleOrInvisible(userMenu?.isLogged() == true)
        val isLoggedAndHasMessages =
            userMenu?.isLogged() == true && (userMenu?.messagesCount ?: 0).let { it > 0 }
        badgeMessages.visibleOrInvisible(isLoggedAndHasMessages)
        updateHomeTab(userMenu)
        userName.text = if (userMenu?.isLogged() == true) userMenu?.name else null
        userRole.text = if (userMenu?.isLogged() == true) userMenu?.role else null
        badgeMessages.text = if (userMenu?.isLogged() == true) userMenu?.messagesCount.toString() else null
        // Like the avatar, the messages icon is only clickable when logged in with a messages URL;
        // otherwise its listener is cleared.
        val listener = when (userMenu?.isLogged() == true && userMenu?.messagesUrl != null) {
            true -> View.OnClickListener(::onMessagesClick)
            else -> null
        }
        userMessages.setOnClickListener(listener)

        updateAvatar()
        updateBadge()
    }

    /**
     * Passes profileUrl as it is when the click happens, which can differ from its value when the
     * listener was set.
     */
    private fun onProfileClick(@Suppress("UNUSED_PARAMETER") v: View) {
        onMoreMenuProfileClicked(userMenu?.profileUrl)
    }

    private fun onLoginClick(@Suppress("UNUSED_PARAMETER") v: View) {
        onProfileLoginClicked()
    }

    private fun onMessagesClick(@Suppress("UNUSED_PARAMETER") v: View) {
        onMoreMenuMessagesClicked(userMenu?.messagesUrl)
    }

}
