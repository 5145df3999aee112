/*
 * A toolbar that switches between a logged-in layout (couple names, date, website link,
 * unread-message badge and avatar) and a logged-out layout (log-in and sign-up buttons).
 * bindContent and setAuthListeners each inflate their own layout only when it is not already
 * showing. Before inflating, they remove every child view and drop the other binding, so the two
 * layouts never coexist. Repeated calls reuse the current binding and only rebind its data and
 * listeners. bindContent builds the names text through buildTitle and styles the date through
 * styleDateText.
 */
package net.wellavik.planner.multi.home.presentation.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat

import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener

import app.resources2.ColorResources
import app.resources2.StringResources
import app.resources2.StyleRes
import resources.ToolbarAttrs

import bindings.ToolbarLoggedInBinding
import bindings.ToolbarLoggedOutBinding

class HomeScreenToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = ToolbarAttrs.defaultStyleAttr,
) : MaterialToolbar(context, attrs, defStyleAttr) {

    // Only one of the two layouts is inflated at a time
    private var loggedOutBinding: ToolbarLoggedOutBinding? = null
    private var loggedInBinding: ToolbarLoggedInBinding? = null

    /**
     * Returns the given title only when the title and both names are non-empty. Otherwise it joins
     * the first words with " & ", using a default string for each missing name. For example, a
     * null title with user "Anna Berg" and an empty partner gives "Anna & " followed by the
     * partner default.
     */
    fun buildTitle(toolBarTitle: String?, userName: String?, partnerName: String?): CharSequence {
        // Default names stand in for missing ones
        val fallbackUserName = if (userName.isNullOrEmpty()) resources.getString(StringResources.userDefaultName) else null
        val fallbackPartnerName = if (partnerName.isNullOrEmpty()) resources.getString(StringResources.partnerDefaultName) else null
        // A default name is used whole, without splitting it into words.
        val userFirst = fallbackUserName ?: userName?.firstWord()
        val partnerFirst = fallbackPartnerName ?: partnerName?.firstWord()
        return when {
            !toolBarTitle.isNullOrEmpty() && !userName.isNullOrEmpty() && !partnerName.isNullOrEmpty() -> toolBarTitle
            else -> "$userFirst & $partnerFirst"
        }
    }

    /**
     * When there is no space, substringBefore returns the whole string, so "Anna" stays "Anna" and
     * "Anna Berg" becomes "Anna".
     */
    fun String.firstWord(): String = substringBefore(" ", this)

    fun bindContent(
        toolBarTitle: String?,
        userName: String?,
        partnerName: String?,
        formattedWeddingDate: String?,
        websiteLinkText: String,
        avatarUrl: String?,
        avatarColor: Int?,
        unreadMessageCount: Int,
        onNamesClick: (() -> Unit)?,
        onDateClick: (() -> Unit)?,
        onWebsiteClick: (() -> Unit)?,
        onMessagesClick: (() -> Unit)?,
        onAvatarClick: (() -> Unit)?,
    ) {
        // Runs on the first bind and after a switch from the logged-out layout. Inflation attaches
        // the new layout to this toolbar.
        if (loggedInBinding == null) {
            removeAllViews()
            loggedOutBinding = null
            loggedInBinding = ToolbarLoggedInBinding.inflate(LayoutInflater.from(context), this, true)
        }
        loggedInBinding?.apply {
            names.text = buildTitle(toolBarTitle, userName, partnerName)
            // A click handler is attached only when one is passed, so a null leaves any listener
            // set by an earlier call in place.
            onNamesClick?.let { click -> names.setSafeOnClickListener { click() } }
            styleDateText(date, formattedWeddingDate)
            onDateClick?.let { click -> date.setSafeOnClickListener { click() } }
            website.text = websiteLinkText
            onWebsiteClick?.let { click -> website.setSafeOnClickListener { click() } }
            messageCount.text = unreadMessageCount.toString()
            // The badge shows only for counts above zero, but the content description always
            // includes the count, even at zero.
            messageCount.isVisible = unreadMessageCount > 0
            messages.contentDescription = resources.getString(StringResources.unreadMessagesDescription, unreadMessageCount.toString())
            onMessagesClick?.let { click -> messages.setSafeOnClickListener { click() } }
            avatar.run {
                // Uses the first character of the user name, or null when the name is missing or
                // empty.
                letter = userName?.takeIf { it.isNotEmpty() }?.first()?.toString()
                imageUrl = avatarUrl
                color = avatarColor?.let { ColorStateList.valueOf(it) }
                onAvatarClick?.let { click -> setSafeOnClickListener { click() } }
            }
        }
    }

    /**
     * The text appearance is applied before the explicit colour, typeface and size so that those
     * values override it. The empty branch sets only the appearance and colour, leaving any
     * earlier typeface and size on the view.
     */
    fun styleDateText(view: TextView, formattedDate: String?) {
        if (!formattedDate.isNullOrEmpty()) {
            view.text = formattedDate
            TextViewCompat.setTextAppearance(view, StyleRes.dateTextStyle)
            view.setTextColor(ContextCompat.getColor(view.context, ColorResources.dateTextColor))
            view.typeface = Typeface.DEFAULT
            view.setTextSize(14f)
        } else {
            view.text = view.context.getString(StringResources.dateEmpty)
            TextViewCompat.setTextAppearance(view, StyleRes.dateEmptyStyle)
            view.setTextColor(ContextCompat.getColor(view.context, ColorResources.dateEmptyColor))
        }
    }

    fun setAuthListeners(
        onLogInClick: () -> Unit,
        onSignUpClick: () -> Unit,
    ) {
        // Mirrors the layout switch in bindContent, but in the other direction.
        if (loggedOutBinding == null) {
            removeAllViews()
            loggedInBinding = null
            loggedOutBinding = ToolbarLoggedOutBinding.inflate(LayoutInflater.from(context), this, true)
        }
        loggedOutBinding?.apply {
            // Each call replaces the previous log-in and sign-up handlers.
            logInButton.setSafeOnClickListener { onLogInClick() }
            signUpButton.setSafeOnClickListener { onSignUpClick() }
        }
    }
}
