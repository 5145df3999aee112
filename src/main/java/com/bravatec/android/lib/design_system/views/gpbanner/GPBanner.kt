/*
 * A card view that shows a banner with an optional title, message, icon, primary and secondary
 * actions and a close button, configured from XML attributes in init or in code through
 * initialize. Each private property has a setter that pushes its value straight into the inflated
 * binding, so assigning the property is what updates the screen. The banner type controls the
 * alert strip, the icon size and image, and how the icon is constrained. It reads showAlertIcon
 * and overwrites the icon image, so both callers set it after the icon and showAlertIcon. A
 * message action suffix is appended to the message and styled as a clickable span that calls
 * onActionClicked.
 */
package com.bravatec.android.lib.design_system.views.gpbanner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.google.android.material.card.MaterialCardView
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.classes.GPIcon
import com.bravatec.android.lib.design_system.databinding.GpBannerBinding
import com.bravatec.android.lib.design_system.extension.bold
import com.bravatec.android.lib.design_system.extension.drawableOrGone
import com.bravatec.android.lib.design_system.extension.gone
import com.bravatec.android.lib.design_system.extension.loadUrl
import com.bravatec.android.lib.design_system.extension.setSafeOnClickListener
import com.bravatec.android.lib.design_system.extension.styleWithAction
import com.bravatec.android.lib.design_system.extension.toPx
import com.bravatec.android.lib.design_system.extension.underline
import com.bravatec.android.lib.design_system.extension.visibleOrGone
import com.bravatec.android.lib.design_system.views.gpbanner.model.GPBannerType

class GPBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {
    /**
     * Inflates the banner's child views into this card; every setter below writes into these
     * views.
     */
    private val viewBinding: GpBannerBinding = GpBannerBinding.inflate(LayoutInflater.from(context), this)
    private var title: String? = ""
        set(value) {
            field = value
            viewBinding.title.text = value
            // Null and empty both hide the title; the null default in initialize therefore leaves
            // it gone.
            viewBinding.title.visibleOrGone(field.isNullOrEmpty().not())
        }
    private var message: String = ""
        set(value) {
            field = value
            // Only the text is set and visibility is untouched, so an empty message still occupies
            // its view.
            viewBinding.message.text = value
        }
    private var icon: GPIcon? = null
        set(value) {
            field = value
            // A null icon and a Url with an empty string both hide the icon view; e.g.
            // GPIcon.Url("") ends up gone rather than loading.
            when (field) {
                is GPIcon.Drawable -> viewBinding.icon.drawableOrGone((field as GPIcon.Drawable).drawable)
                is GPIcon.Url -> (field as GPIcon.Url).url.takeUnless(String::isEmpty)?.let {
                    viewBinding.icon.loadUrl(it)
                } ?: viewBinding.icon.gone()
                else -> viewBinding.icon.gone()
            }
        }
    private var actionTitle: String = ""
        set(value) {
            field = value
            viewBinding.action.text = value
            // An empty title hides the action button, so its click listener has nothing to receive
            // taps.
            viewBinding.action.visibleOrGone(value.isNotEmpty())
        }
    private var actionBold = false
        set(value) {
            field = value
            // Reads the backing field just assigned, so it always matches value.
            viewBinding.action.bold(isBold = actionBold)
        }
    private var actionUnderlined = false
        set(value) {
            field = value
            viewBinding.action.underline(actionUnderlined)
        }
    private var secondaryActionTitle: String = ""
        set(value) {
            field = value
            viewBinding.secondaryAction.text = value
            viewBinding.secondaryAction.visibleOrGone(value.isNotEmpty())
        }
    private var showClose = false
        set(value) {
            field = value
            viewBinding.close.visibleOrGone(field)
        }
    private var bannerType: GPBannerType = GPBannerType.Default
        set(value) {
            field = value
            // The coloured strip above the content is shown only for Alert banners.
            viewBinding.topView.visibleOrGone(field is GPBannerType.Alert)
            when (field) {
                is GPBannerType.Alert -> {
                    val alert = (field as GPBannerType.Alert).alertType
                    viewBinding.topView.setBackgroundColor(ContextCompat.getColor(context, alert.color))
                    with(viewBinding.icon) {
                        setImageResource(alert.icon)
                        // Alert banners force the icon to a 24dp square, whatever size the layout
                        // gave it.
                        layoutParams.width = 24.toPx
                        layoutParams.height = 24.toPx
                        // Uses showAlertIcon as it is at this moment; that flag has no setter, so
                        // changing it later has no effect until bannerType is assigned again.
                        visibleOrGone(showAlertIcon)
                    }
                    // Alerts pin the icon to the top, 12dp below the strip; every other type
                    // re-centres it.
                    alignIconToTop()
                }
                else -> alignIconToCenterVertical()
            }
        }
    private var showAlertIcon = true

    private fun alignIconToCenterVertical() {
        // Cloning the current layout keeps all other constraints, so only the icon's edges change.
        with(viewBinding.icon.parent as ConstraintLayout) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(this)
            constraintSet.connect(viewBinding.icon.id, ConstraintSet.TOP, viewBinding.topView.id, ConstraintSet.BOTTOM)
            constraintSet.connect(viewBinding.icon.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(viewBinding.icon.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.applyTo(this)
        }
    }

    private fun alignIconToTop() {
        with(viewBinding.icon.parent as ConstraintLayout) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(this)
            constraintSet.connect(viewBinding.icon.id, ConstraintSet.TOP, viewBinding.topView.id, ConstraintSet.BOTTOM, 12.toPx)
            // Dropping the bottom edge is what lets the icon sit at the top instead of being
            // centred.
            constraintSet.clear(viewBinding.icon.id, ConstraintSet.BOTTOM)
            constraintSet.connect(viewBinding.icon.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.applyTo(this)
        }
    }

    var onCloseClicked: (() -> Unit)? = null
        set(value) {
            field = value
            // Each assignment replaces the listener, which calls the value captured here;
            // assigning null leaves a listener that does nothing.
            viewBinding.close.setSafeOnClickListener { value?.invoke() }
        }

    var onActionClicked: (() -> Unit)? = null
        set(value) {
            field = value
            // The message suffix span does not use this captured value; it reads onActionClicked
            // when the span is clicked.
            viewBinding.action.setSafeOnClickListener { value?.invoke() }
        }

    var onSecondaryActionClicked: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding.secondaryAction.setSafeOnClickListener { value?.invoke() }
        }

    var messageActionSuffix: String? = null
        set(value) {
            // Strips the previous suffix and its two-space separator first; e.g. "Pay now  Retry"
            // becomes "Pay now" before "  Help" is added. If the message was replaced in the
            // meantime, removeSuffix leaves it as is.
            field?.let { message = message.removeSuffix("  ".plus(it)) }
            field = value
            // A null suffix leaves the message as plain text with no clickable part.
            field?.let { messageActionSuffix ->
                message = message.plus("  ").plus(messageActionSuffix)
                // The span is applied after the message setter has written plain text, so any
                // reassignment of message afterwards removes the styling.
                viewBinding.message.styleWithAction(
                    fullText = message,
                    actionText = messageActionSuffix,
                    onActionClicked = { onActionClicked?.invoke() }
                )
            }
        }

    init {
        // Without attrs nothing is assigned here; property initializers do not run setters, so the
        // views keep their layout state.
        attrs?.let {
            with(context.obtainStyledAttributes(it, R.styleable.GPBanner, defStyleAttr, 0)) {
                title = getString(R.styleable.GPBanner_title)
                // Message must be set before the suffix, because the suffix setter appends to it.
                message = getString(R.styleable.GPBanner_message).orEmpty()
                messageActionSuffix = getString(R.styleable.GPBanner_messageActionSuffix)
                actionTitle = getString(R.styleable.GPBanner_actionTitle).orEmpty()
                secondaryActionTitle = getString(R.styleable.GPBanner_secondaryActionTitle).orEmpty()
                showClose = getBoolean(R.styleable.GPBanner_showClose, true)
                // Set before bannerType, whose setter reads it.
                showAlertIcon = getBoolean(R.styleable.GPBanner_showAlertIcon, true)
                // A URL icon takes precedence over a drawable icon
                val drawable = getDrawable(R.styleable.GPBanner_icon)
                // An empty urlIcon string still wins and yields GPIcon.Url(""), which hides the
                // icon even when a drawable is given.
                icon = getString(R.styleable.GPBanner_urlIcon)?.let(GPIcon::Url)
                    ?: drawable?.let(GPIcon::Drawable)
                // Missing attributes are passed as -1; when valueOf returns null the banner falls
                // back to Default.
                bannerType = GPBannerType.valueOf(
                    bannerType = getInt(R.styleable.GPBanner_bannerType, -1),
                    alertType = getInt(R.styleable.GPBanner_alertType, -1)
                ) ?: GPBannerType.Default
                // Releases the TypedArray; all attribute reads must come before this call.
                recycle()
            }
        }
    }

    /**
     * Every property is assigned, so omitted arguments reset values from XML or an earlier call to
     * their defaults. The order matters: message before messageActionSuffix, and icon and
     * showAlertIcon before bannerType.
     */
    fun initialize(
        title: String? = null,
        message: String,
        messageActionSuffix: String? = null,
        icon: GPIcon? = null,
        actionTitle: String = "",
        actionBold: Boolean = false,
        actionUnderlined: Boolean = false,
        secondaryActionTitle: String = "",
        showClose: Boolean = true,
        showAlertIcon: Boolean = true,
        bannerType: GPBannerType = GPBannerType.Default,
        onCloseClicked: (() -> Unit)? = null,
        onActionClicked: (() -> Unit)? = null,
        onSecondaryActionClicked: (() -> Unit)? = null
    ) {
        this.title = title
        this.message = message
        // The old suffix is stripped from the message just assigned, not from the previous one.
        this.messageActionSuffix = messageActionSuffix
        this.icon = icon
        this.actionTitle = actionTitle
        this.actionBold = actionBold
        this.actionUnderlined = actionUnderlined
        this.secondaryActionTitle = secondaryActionTitle
        this.showClose = showClose
        this.showAlertIcon = showAlertIcon
        // An Alert type replaces the icon image assigned above with the alert's own icon.
        this.bannerType = bannerType
        this.onCloseClicked = onCloseClicked
        this.onActionClicked = onActionClicked
        this.onSecondaryActionClicked = onSecondaryActionClicked
    }
}
