/*
 * A bottom sheet that lists InputFormItems for the user to pick one. Factory.create stores the
 * header, title, items and close callback in plain fields before the fragment is shown. In
 * onViewCreated, prepareUI configures the sheet, shows either the custom header or the title, and
 * attaches the adapter, and only then are the stored items handed to the adapter. Picking an item
 * dismisses the sheet before passing the item on. onDismiss runs onClose, so the close callback
 * fires however the sheet is closed.
 */
package app.inputform

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import styles.SelectorStyles
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.prepareBottomSheet
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import databinding.ItemPickerBottomSheetBinding
import org.koin.android.ext.android.getKoin
import app.ui.selection.ItemListAdapter
import inputform.InputFormItem

class ItemPickerBottomSheet : BottomSheetDialogFragment() {
    companion object Factory {
        /**
         * The setters run on the new instance before it is attached, so their values sit in fields
         * until onViewCreated reads them.
         */
        fun create(
            header: View? = null,
            title: String,
            selectedItemId: Int? = null,
            initialItems: List<InputFormItem>? = null,
            onItemClick: ((InputFormItem) -> Unit)? = null,
            onClose: (() -> Unit)? = null
        ): ItemPickerBottomSheet {
            return ItemPickerBottomSheet().apply {
                setHeader(header)
                setTitle(title)
                setSelectedItemId(selectedItemId)
                setItems(initialItems)
                setOnClose(onClose)
                // Touching adapter here triggers its lazy Koin lookup at creation time. The
                // wrapper requests dismissal before the caller's onItemClick receives the picked
                // item.
                adapter.onItemClick = {
                    dismiss()
                    onItemClick?.invoke(it)
                }
            }
        }

        /**
         * Passes STATE_COLLAPSED as the state argument to the extension, and dismisses the dialog
         * on both the collapsed and the hidden callbacks.
         */
        private fun prepareSheet(dialog: ItemPickerBottomSheet, binding: ItemPickerBottomSheetBinding) {
            val bottomSheetView: View = binding.root
            dialog.prepareBottomSheet(
                bottomSheetView,
                BottomSheetBehavior.STATE_COLLAPSED,
                onStateCollapsed = { dialog.dismiss() },
                onStateHidden = { dialog.dismiss() }
            )
        }

        /**
         * The view argument only matches the click-listener call shape and is ignored.
         */
        @Suppress("UNUSED_PARAMETER")
        private fun dismissOnClick(dialog: ItemPickerBottomSheet, it: View) {
            dialog.dismiss()
        }
    }

    /**
     * Resolved from Koin on first access. When the sheet is built through create, that first
     * access happens inside create itself.
     */
    private val adapter: ItemListAdapter by lazy { getKoin().get<ItemListAdapter>(ItemListAdapter::class, null, null) }

    /**
     * Non-null only between onCreateView and onDestroyView, so the fragment does not keep views
     * after they are destroyed.
     */
    private var binding: ItemPickerBottomSheetBinding? = null

    /**
     * These fields are read only while the view is being built. A value set after onViewCreated
     * does not change the view that is already shown.
     */
    private var header: View? = null
    private var title: String? = null
    private var selectedItemId: Int? = null
    private var items: List<InputFormItem>? = null
    private var onClose: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the selector bottom-sheet theme. It must run in onCreate, before the dialog is
        // created.
        setStyle(DialogFragment.STYLE_NORMAL, SelectorStyles.bottomSheet)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ItemPickerBottomSheetBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Runs on every dismissal, whether from an item pick, the close button or the sheet state
     * callbacks.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClose?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // prepareUI attaches the adapter before replace is called. A null item list leaves the
        // adapter untouched.
        binding?.let(::prepareUI)
        items?.let(adapter::replace)
    }

    fun setHeader(view: View?) {
        header = view
    }

    fun setTitle(value: String) {
        title = value
    }

    fun setItems(value: List<InputFormItem>?) {
        items = value
    }

    fun setOnClose(value: (() -> Unit)?) {
        onClose = value
    }

    fun setSelectedItemId(value: Int?) {
        selectedItemId = value
    }

    private fun setupHeader(binding: ItemPickerBottomSheetBinding) {
        // A header view replaces the title, so exactly one of the two containers is visible.
        val hasHeader = header != null
        binding.header.visibleOrGone(hasHeader)
        binding.topTitle.visibleOrGone(!hasHeader)
        with(binding) {
            when {
                hasHeader -> {
                    binding.header.addView(this@ItemPickerBottomSheet.header)
                }

                else -> {
                    topTitle.text = title
                    // Only the title layout registers this callback. root.parent is the sheet
                    // container that carries the behavior, and it exists once the view sits inside
                    // the dialog.
                    BottomSheetBehavior.from(root.parent as View).addBottomSheetCallback(
                        object : BottomSheetBehavior.BottomSheetCallback() {
                            override fun onStateChanged(bottomSheet: View, newState: Int) {
                                when (newState) {
                                    BottomSheetBehavior.STATE_HIDDEN -> dismiss()
                                    BottomSheetBehavior.STATE_COLLAPSED -> topDivider.invisible()
                                    BottomSheetBehavior.STATE_EXPANDED -> topDivider.visible()
                                }
                            }

                            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                                // The divider shows only at an offset of exactly 1, which is fully
                                // expanded. At 0.99 it stays invisible.
                                topDivider.visibleOrInvisible(slideOffset == 1f)
                            }
                        }
                    )
                }
            }
        }
    }

    private fun prepareUI(binding: ItemPickerBottomSheetBinding) {
        // Posted so that the sheet setup runs after the root has been laid out. setupHeader and
        // the adapter assignment run synchronously before it.
        binding.root.post { prepareSheet(this, binding) }
        setupHeader(binding)
        binding.recyclerView.adapter = adapter
        binding.closeButton.setOnClickListener { dismissOnClick(this, it) }
    }
}
