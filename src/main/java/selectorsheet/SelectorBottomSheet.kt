/*
 * Builds a bottom sheet in code: a vertical LinearLayout with a title TextView and one
 * CheckedTextView per item, each checked from the item's isSelected. newInstance stores the title,
 * items and callback on the instance before it is shown. A tap dismisses the sheet and hands the
 * tapped item back.
 */
package selectorsheet

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import selector.SelectableItem

/** A bottom sheet that lists [SelectableItem]s under a title; picking one closes the sheet and reports it. */
class SelectorBottomSheet : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(
            title: String,
            items: List<SelectableItem>,
            onItemSelected: (SelectableItem) -> Unit,
        ) = SelectorBottomSheet().apply {
            this.title = title
            this.items = items
            this.onItemSelected = onItemSelected
        }
    }

    private var title: String = ""
    private var items: List<SelectableItem> = emptyList()
    private var onItemSelected: ((SelectableItem) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // Resolves the theme's single-choice indicator to a drawable id. If the attribute is not
        // found, resourceId stays 0, and setCheckMarkDrawable(0) leaves the rows without a check
        // mark.
        val checkMark = TypedValue().apply { context.theme.resolveAttribute(android.R.attr.listChoiceIndicatorSingle, this, true) }.resourceId
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = title })
            items.forEach { item ->
                addView(CheckedTextView(context).apply {
                    text = item.title
                    setCheckMarkDrawable(checkMark)
                    // The check state only reflects the item as given; a tap never toggles it,
                    // because the sheet closes instead.
                    isChecked = item.isSelected
                    setOnClickListener {
                        // The sheet is dismissed before the callback runs, so the callback should
                        // not rely on the sheet's views.
                        dismiss()
                        onItemSelected?.invoke(item)
                    }
                })
            }
        }
    }
}
