/*
 * Builds a label view that inflates its layout into itself, picks its message text from a feature
 * flag when constructed, and adds itself to an optional parent. It starts hidden, and callers then
 * switch it with show and hide.
 */
package app.messages

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.visible

import app.flags.FeatureFlags

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import app.res.R

/**
 * Label view whose text depends on a feature flag. Starts hidden.
 */
@SuppressLint("ViewConstructor")
class FlagLabelView(context: Context, attrs: AttributeSet? = null,
                    parent: ViewGroup?) : ConstraintLayout(context, attrs), KoinComponent {

    private val container: ConstraintLayout
    private val flagSystemManager: Lazy<FeatureFlags> = inject()

    fun hide() {
        this.invisible()
    }

    fun show() {
        this.visible()
    }

    init {
        inflate(context, R.layout.item_native_beta, this)

        container = findViewById(R.id.container)
        val message = findViewById<TextView>(R.id.message_text)

        // The flag is read only once, here, so a later change to the flag does not update the
        // text.
        message.text = if (flagSystemManager.value.isNativeVendorCatalogEnabled()) resources.getString(R.string.lbl_access_messages_ai) else resources.getString(R.string.lbl_access_messages)

        hide()
        // Hiding before adding means the view joins the parent already invisible. With a null
        // parent, the caller has to attach the view.
        parent?.addView(this)
    }
}
