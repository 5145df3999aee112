package app.ui.preview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding.CardPreviewBinding

/**
 * A check card's preview of a link: a title line above the address it opens.
 */
class CardPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val viewBinding: CardPreviewBinding = CardPreviewBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
    }

    fun setTitle(title: String?) {
        viewBinding.tvTitle.text = title
    }

    fun setBody(body: String?) {
        viewBinding.tvBody.text = body
    }
}
