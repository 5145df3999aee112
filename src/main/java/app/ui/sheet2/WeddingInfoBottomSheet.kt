/*
 * A bottom sheet that shows a couple's wedding details: two avatars, a title, and date, venue and
 * website rows. Each row either shows its value or shows a placeholder link, and tapping that link
 * dismisses the sheet and then runs the matching callback. newInstance fills the fields,
 * onSaveInstanceState writes the data fields into the Bundle, and onCreate reads them back. The
 * click callbacks are not put in the Bundle, so they exist only on the instance that newInstance
 * built. The view binding is created in onCreateView, bound in onViewCreated and released in
 * onDestroyView.
 */
package app.ui.sheet2

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resources2.ColorResources
import app.resources2.DrawableRes
import app.resources2.StringResources
import app.resources2.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.prepareBottomSheet
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toPx
import ui.home.binding.WeddingSheetBinding

public class WeddingInfoBottomSheet : BottomSheetDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: WeddingSheetBinding? = null

    private var userAvatarUrl: String? = null
    private var userName: String? = null
    /**
     * A color int. Null means the avatar gets no tint from this sheet.
     */
    private var userAvatarColor: Int? = null
    private var partnerAvatarUrl: String? = null
    private var partnerName: String? = null
    private var partnerAvatarColor: Int? = null
    private var weddingName: String? = null
    private var formattedWeddingDate: String? = null
    private var venueName: String? = null
    private var websiteUrl: String? = null
    /**
     * Only true makes the website row show websiteUrl. Null and false both show the placeholder
     * text.
     */
    private var websiteHighlighted: Boolean? = null

    private var onDateClick: (() -> Unit)? = null
    private var onVenueClick: (() -> Unit)? = null
    private var onWebsiteClick: (() -> Unit)? = null
    private var onEditProfileClick: (() -> Unit)? = null

    public companion object {

        /**
         * Writes the arguments straight into the fields instead of into fragment arguments. Every
         * value may be null, and a null callback makes the matching tap do nothing beyond
         * dismissing.
         */
        public fun newInstance(
            userAvatarUrl: String?,
            userName: String?,
            userAvatarColor: Int?,
            partnerAvatarUrl: String?,
            partnerName: String?,
            partnerAvatarColor: Int?,
            formattedWeddingDate: String?,
            venueName: String?,
            websiteUrl: String?,
            weddingName: String?,
            websiteHighlighted: Boolean?,
            onDateClick: (() -> Unit)?,
            onVenueClick: (() -> Unit)?,
            onWebsiteClick: (() -> Unit)?,
            onEditProfileClick: (() -> Unit)?
        ): WeddingInfoBottomSheet = WeddingInfoBottomSheet().apply {
            this.userAvatarUrl = userAvatarUrl
            this.userName = userName
            this.userAvatarColor = userAvatarColor
            this.partnerAvatarUrl = partnerAvatarUrl
            this.partnerName = partnerName
            this.partnerAvatarColor = partnerAvatarColor
            this.formattedWeddingDate = formattedWeddingDate
            this.venueName = venueName
            this.websiteUrl = websiteUrl
            this.weddingName = weddingName
            this.websiteHighlighted = websiteHighlighted
            this.onDateClick = onDateClick
            this.onVenueClick = onVenueClick
            this.onWebsiteClick = onWebsiteClick
            this.onEditProfileClick = onEditProfileClick
        }
    }

    private fun bindContent(binding: WeddingSheetBinding, view: View) = with(binding) {
        // Collapsing the sheet and dismissing it by gesture both end in dismiss().
        prepareBottomSheet(view, onStateCollapsed = ::dismiss, onStateHidden = ::dismiss)

        // The letter is the first character of the name, so "Ana" gives "A". A null or empty name
        // gives a null letter.
        userAvatar.apply {
            letter = userName?.firstOrNull()?.toString()
            imageUrl = userAvatarUrl
            color = userAvatarColor?.let(ColorStateList::valueOf)
        }

        partnerAvatar.apply {
            letter = partnerName?.firstOrNull()?.toString()
            imageUrl = partnerAvatarUrl
            color = partnerAvatarColor?.let(ColorStateList::valueOf)

            // No partner data yet: show a placeholder that opens profile editing
            if (letter.isNullOrEmpty() && imageUrl.isNullOrEmpty()) {
                // In this branch the placeholder icon and background replace the
                // partnerAvatarColor tint set above. Only this branch makes the partner avatar
                // clickable.
                icon = ContextCompat.getDrawable(context, DrawableRes.avatarPlaceholder)
                color = ColorStateList.valueOf(context.color(ColorResources.avatarPlaceholderBackground))
                setSafeOnClickListener {
                    dismiss()
                    onEditProfileClick?.invoke()
                }
            }
        }

        title.text = weddingName

        // Each of these methods decides on its own whether to show the value or a placeholder
        // link.
        bindDate(date)
        bindVenue(venue)
        bindWebsite(website)

        editProfile.setSafeOnClickListener {
            dismiss()
            onEditProfileClick?.invoke()
        }
    }

    /**
     * A non-empty date is shown as plain, non-clickable text. A null or empty date becomes the
     * placeholder link. The color, typeface and size are set after setTextAppearance, so they win
     * over the style's values. textSize set as a float is in sp.
     */
    private fun bindDate(view: TextView) {
        if (!formattedWeddingDate.isNullOrEmpty()) {
            view.text = formattedWeddingDate
            TextViewCompat.setTextAppearance(view, StyleRes.dateTextAppearance)
            view.setTextColor(view.context.color(ColorResources.dateText))
            view.typeface = Typeface.DEFAULT
            view.textSize = 14f
        } else {
            view.text = view.context.getString(StringResources.datePlaceholder)
            TextViewCompat.setTextAppearance(view, StyleRes.linkTextAppearance)
            view.setTextColor(view.context.color(ColorResources.linkText))
            view.setSafeOnClickListener {
                dismiss()
                onDateClick?.invoke()
            }
        }
    }

    /**
     * Bounds are needed because setCompoundDrawables draws with the drawable's own bounds. Without
     * them the icon would not show at the intended size. The result is a 24.toPx() square with a
     * 12.toPx() gap before the text.
     */
    private fun setLeadingIcon(view: TextView, iconRes: Int) {
        val icon = ContextCompat.getDrawable(view.context, iconRes)
        icon?.setBounds(0, 0, 24.toPx(), 24.toPx())
        view.setCompoundDrawables(icon, null, null, null)
        view.compoundDrawablePadding = 12.toPx()
    }

    /**
     * Works like bindDate, except that a filled venue also gets a leading icon. The placeholder
     * branch adds no icon.
     */
    private fun bindVenue(view: TextView) {
        if (!venueName.isNullOrEmpty()) {
            view.text = venueName
            TextViewCompat.setTextAppearance(view, StyleRes.venueTextAppearance)
            view.setTextColor(view.context.color(ColorResources.venueText))
            view.typeface = Typeface.DEFAULT
            setLeadingIcon(view, DrawableRes.venueIcon)
        } else {
            view.text = view.context.getString(StringResources.venuePlaceholder)
            TextViewCompat.setTextAppearance(view, StyleRes.linkTextAppearance)
            view.setTextColor(view.context.color(ColorResources.linkText))
            view.setSafeOnClickListener {
                dismiss()
                onVenueClick?.invoke()
            }
        }
    }

    /**
     * Unlike the date and venue rows, this row always uses link styling and is always clickable.
     * For example: highlighted true with a URL shows that URL; highlighted true with a null URL
     * falls back to the placeholder; highlighted false shows the placeholder even if a URL is set.
     */
    private fun bindWebsite(view: TextView) {
        TextViewCompat.setTextAppearance(view, StyleRes.linkTextAppearance)
        view.setTextColor(view.context.color(ColorResources.linkText))
        view.text = websiteUrl.takeIf { websiteHighlighted == true } ?: getString(StringResources.websitePlaceholder)
        view.setSafeOnClickListener {
            dismiss()
            onWebsiteClick?.invoke()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the theme is in place before the dialog is created.
        setStyle(STYLE_NORMAL, StyleRes.bottomSheetTheme)
        // Runs only when the fragment is restored. On first creation the fields keep what
        // newInstance set.
        savedInstanceState?.let { state ->
            userAvatarUrl = state.getString("userAvatarUrl")
            userName = state.getString("userName")
            // getInt would return 0 for a missing key. onSaveInstanceState skips the key when the
            // color is null, so the containsKey check brings back null rather than 0.
            userAvatarColor = state.takeIf { it.containsKey("userAvatarColor") }?.getInt("userAvatarColor")
            partnerAvatarUrl = state.getString("partnerAvatarUrl")
            partnerName = state.getString("partnerName")
            partnerAvatarColor = state.takeIf { it.containsKey("partnerAvatarColor") }?.getInt("partnerAvatarColor")
            weddingName = state.getString("weddingName")
            formattedWeddingDate = state.getString("formattedWeddingDate")
            venueName = state.getString("venueName")
            websiteUrl = state.getString("websiteUrl")
            // Same pattern as the colors: a missing key restores null, not false.
            websiteHighlighted = state.takeIf { it.containsKey("websiteHighlighted") }?.getBoolean("websiteHighlighted")
        }
    }

    /**
     * Uses the same keys that onCreate reads. The nullable Int and Boolean values are written only
     * when they are non-null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("userAvatarUrl", userAvatarUrl)
        outState.putString("userName", userName)
        userAvatarColor?.let { outState.putInt("userAvatarColor", it) }
        outState.putString("partnerAvatarUrl", partnerAvatarUrl)
        outState.putString("partnerName", partnerName)
        partnerAvatarColor?.let { outState.putInt("partnerAvatarColor", it) }
        outState.putString("weddingName", weddingName)
        outState.putString("formattedWeddingDate", formattedWeddingDate)
        outState.putString("venueName", venueName)
        outState.putString("websiteUrl", websiteUrl)
        websiteHighlighted?.let { outState.putBoolean("websiteHighlighted", it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WeddingSheetBinding.inflate(inflater, container, false)
        // The property was assigned on the previous line, so it is non-null here.
        return binding!!.root
    }

    override fun onDestroyView() {
        // Cleared before super so that no views are held after the view is destroyed. A later
        // onViewCreated works with the newly inflated binding.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The let skips binding when no view binding exists.
        binding?.let { bindContent(it, view) }
    }
}
