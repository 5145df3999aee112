/*
 * Bottom sheet dialog that shows the tools in a three-column grid. newInstance stores the content
 * and callbacks as fields on the instance, and they are read once the view exists. A tool or
 * concierge click calls the caller's callback, sets the selected flag and dismisses the sheet.
 * onDismiss then reports that flag and resets it. Dragging the sheet to collapsed or hidden also
 * dismisses it, and that reports false.
 */
package app.tools.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.tools.databinding.ToolsBottomSheetBinding
import app.tools.model.ToolsContent
import app.ui.resources.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bravatec.android.lib.android.extensions.prepareBottomSheet

class ToolsBottomSheet : BottomSheetDialogFragment() {

    /**
     * The binding is held only from onCreateView to onDestroyView. It is cleared there so the
     * fragment does not keep a destroyed view.
     */
    private var binding: ToolsBottomSheetBinding? = null
    private var toolsContent: ToolsContent? = null
    private var openTool: ((Int, String, String, String?) -> Unit)? = null
    private var openConcierge: ((String?, String?) -> Unit)? = null
    private var onDismiss: ((Boolean) -> Unit)? = null
    /**
     * A click sets this flag before dismissing, so that onDismiss can tell a selection apart from
     * a plain close.
     */
    private var selected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_App_BottomSheet)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return ToolsBottomSheetBinding.inflate(inflater, container, false)
            .also { binding = it }.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The flag is reported before it is reset, so the callback sees true after a click and
        // false otherwise.
        onDismiss?.invoke(selected)
        selected = false
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { setupBottomSheet(it) }
    }

    private fun setupRecycler(binding: ToolsBottomSheetBinding) {
        // With no content set, the list gets no adapter or layout manager and stays empty.
        toolsContent?.let {
            val adapter = ToolsAdapter(it, { title, authLink, unauthLink, tag ->
                openTool?.invoke(title, authLink, unauthLink, tag)
                // The flag is set before dismiss() so it is already in place when onDismiss reads
                // it.
                selected = true
                dismiss()
            }, { conciergeAuthLink, conciergeUnauthLink ->
                openConcierge?.invoke(conciergeAuthLink, conciergeUnauthLink)
                selected = true
                dismiss()
            })
            // Each row has three spans. Tools take one span each, while the header and concierge
            // rows take all three.
            val layoutManager = GridLayoutManager(context, 3)
            layoutManager.spanSizeLookup = ToolsSpanSizeLookup(it, adapter)
            binding.recyclerView.run {
                setHasFixedSize(true)
                this.layoutManager = layoutManager
                this.adapter = adapter
            }
        }
    }

    private fun setupBottomSheet(binding: ToolsBottomSheetBinding) {
        setupRecycler(binding)
        // Dragging the sheet down, to collapsed or hidden, closes it.
        prepareBottomSheet(binding.root, onStateHidden = {
            dismiss()
        }, onStateCollapsed = {
            dismiss()
        })
    }

    private class ToolsSpanSizeLookup(
        private val toolsContent: ToolsContent,
        private val adapter: ToolsAdapter
    ) : GridLayoutManager.SpanSizeLookup() {

        override fun getSpanSize(position: Int): Int {
            return when {
                // For example, with 4 tools plus concierge, positions 0 and 5 fill the whole width
                // and positions 1 to 4 take one span each.
                position == 0 || toolsContent.showConcierge && position == adapter.itemCount - 1 -> 3
                else -> 1
            }
        }
    }

    companion object {

        val TAG: String = ToolsBottomSheet::class.java.simpleName

        /**
         * The caller shows the returned sheet. The callbacks are only used after its view has been
         * created.
         */
        fun newInstance(
            toolsContent: ToolsContent,
            openTool: (titleToSend: Int, authLinkToSend: String, unauthLinkToSend: String?, toolTag: String?) -> Unit,
            openConcierge: (authLinkToSend: String?, unauthLinkToSend: String?) -> Unit,
            onDismiss: (consumed: Boolean) -> Unit
        ): ToolsBottomSheet {
            return ToolsBottomSheet().apply {
                this.toolsContent = toolsContent
                this.openTool = openTool
                this.openConcierge = openConcierge
                this.onDismiss = onDismiss
            }
        }
    }
}
