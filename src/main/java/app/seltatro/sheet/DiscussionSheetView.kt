/*
 * Builds the bottom-sheet content view, which inflates its layout into itself, lists discussion
 * types through a DiscussionTypeAdapter and forwards item clicks to callback. The close button
 * runs onClose, while title and curvedView are exposed so the owner can set the text and animate
 * the curve.
 */
package app.seltatro.sheet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.databinding.SheetBinding
import net.wellavik.launcher.presentation.base.widget.CurvedView
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionType

class DiscussionSheetView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val callback: ((String, String?) -> Unit),
    onClose: View.OnClickListener
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = SheetBinding.inflate(LayoutInflater.from(context), this, true)

    private val adapter: DiscussionTypeAdapter by lazy { DiscussionTypeAdapter(callback = callback) }

    init {
        binding.recyclerView.adapter = adapter
        binding.closeButton.setOnClickListener(onClose)
    }

    val title: TextView = binding.title
    val curvedView: CurvedView = binding.curvedView

    fun setItems(items: List<DiscussionType>) {
        adapter.replaceItems(items)
        // replaceItems only swaps the held list, so this full refresh is what makes the list
        // redraw.
        adapter.notifyDataSetChanged()
    }
}
