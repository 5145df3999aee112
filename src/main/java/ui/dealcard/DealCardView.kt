package ui.dealcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.databinding.DealCardViewBinding
import com.bravatec.android.lib.android.extensions.loadUrl

/** One deal of the deals card: its picture, name and description, checked once it is taken. */
class DealCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val binding = DealCardViewBinding.inflate(LayoutInflater.from(context), this)

    /** Called when the card's action, its check, is tapped. */
    var onActionClick: (() -> Unit)? = null

    init {
        binding.check.setOnClickListener { onActionClick?.invoke() }
    }

    fun setImageUrl(url: String?) {
        url?.let { binding.imgDeal.loadUrl(it) }
    }

    fun setTitle(title: String?) {
        binding.txtTitle.text = title
    }

    fun setDescription(description: String?) {
        binding.txtDescription.text = description
    }

    fun setChecked(checked: Boolean) {
        binding.check.isChecked = checked
    }
}
