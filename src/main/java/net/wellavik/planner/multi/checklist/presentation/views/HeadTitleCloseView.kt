/*
 * Shows a header with a title and a close icon. The title can come from the XML text attribute,
 * and a tap on the icon calls onCloseClick.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import resources.BifEditViewModel
import viewbinding.HeadTitleCloseBinding

@Suppress("UNUSED")
class HeadTitleCloseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = HeadTitleCloseBinding.inflate(LayoutInflater.from(context), this, true)

    var text: String?
        get() = binding.tvHeadTitle.text.toString()
        set(value) = binding.tvHeadTitle.setText(value)

    var onCloseClick: (() -> Unit)? = null

    init {
        // Attributes are only read when the view is inflated from XML. A missing text attribute
        // gives null, which shows as empty.
        attrs?.run {
            context.obtainStyledAttributes(attrs, BifEditViewModel.HeadTitleCloseView, defStyleAttr, 0).run {
                text = getString(BifEditViewModel.HeadTitleCloseView_text)
                recycle()
            }
        }
        // onCloseClick is read when the tap happens, so it can be assigned after construction.
        binding.ivHeadClose.setSafeOnClickListener { onCloseClick?.invoke() }
    }
}
