/*
 * Represents one selectable option of GPToggle: it shows a title taken from its GPToggleEntity and
 * changes background and clickability with its selected state. The entity comes from XML
 * attributes when inflated, or from the id and text arguments when built in code. Setting it
 * always refreshes the title.
 */
package com.bravatec.android.lib.design_system.views.gptoggle

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.databinding.GpToggleItemBinding
import com.bravatec.android.lib.design_system.views.gptoggle.model.GPToggleEntity

class GPToggleItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    id: String = "",
    text: String = ""
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before init, so the binding exists when init sets toggleEntity and the setter
     * writes the title.
     */
    val viewBinding: GpToggleItemBinding =
        GpToggleItemBinding.inflate(LayoutInflater.from(context), this, true)

    var toggleEntity: GPToggleEntity = GPToggleEntity()
        set(value) {
            field = value
            viewBinding.title.text = value.name
        }

    init {
        if (attrs != null) {
            context.obtainStyledAttributes(
                attrs,
                R.styleable.GPToggleItem,
                defStyleAttr,
                0
            ).apply {
                // The first argument comes from the id attribute and the second from android:text;
                // missing attributes become empty strings.
                toggleEntity =
                    GPToggleEntity(
                        getString(R.styleable.GPToggleItem_id).orEmpty(),
                        getString(R.styleable.GPToggleItem_android_text).orEmpty()
                    )
                recycle()
            }
        } else {
            toggleEntity = GPToggleEntity(id, text)
        }
    }

    override fun setSelected(selected: Boolean) {
        // ViewGroup passes the selected state on to child views as well.
        super.setSelected(selected)
        // The selected item is made non-clickable, and unselecting makes it clickable again.
        isClickable = !selected
        viewBinding.root.setBackgroundColor(
            if (selected) ContextCompat.getColor(
                context,
                R.color.color_primary_200
            ) else Color.WHITE
        )
    }
}
