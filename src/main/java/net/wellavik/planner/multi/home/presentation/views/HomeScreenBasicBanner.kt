/*
 * A card view that fills itself with the banner layout and exposes that layout's text, icon and
 * close button as properties. When built from XML, its init block reads the starting text and icon
 * from the styled attributes.
 */
package net.wellavik.planner.multi.home.presentation.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import app.resources2.AttrIdTable
import resources.DefaultAttrs
import binding.HomeScreenBasicBannerBinding

class HomeScreenBasicBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DefaultAttrs.defaultStyleAttr,
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Lazy, so the layout is inflated into this card on first access. That happens in init when
     * attrs is present; otherwise it happens when a property is first read or set.
     */
    private val viewBinding by lazy { HomeScreenBasicBannerBinding.inflate(LayoutInflater.from(context), this) }

    var text: String?
        get() = viewBinding.text.text.toString()
        set(value) {
            viewBinding.text.text = value
        }

    var onCloseClick: (() -> Unit)? = null
        set(value) {
            // Each set replaces the close button's listener. Setting null leaves a listener that
            // does nothing.
            viewBinding.close.setSafeOnClickListener {
                value?.invoke()
            }
            // Stored only so the getter returns the last callback that was set.
            field = value
        }

    var icon: Drawable?
        get() = viewBinding.icon.drawable
        set(value) {
            viewBinding.icon.setImageDrawable(value)
        }

    init {
        // attrs is null when the view is built in code, so the text and icon then stay unset.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                AttrIdTable.bannerAttrs,
                defStyleAttr,
                0
            )
            text = typedArray.getString(AttrIdTable.spareCounter)
            icon = typedArray.getDrawable(AttrIdTable.defaultLevel)
            // Return the TypedArray to its pool. It must not be read after this call.
            typedArray.recycle()
        }
    }
}
