/*
 * Shows a list of DropDownItem entries in a bottom sheet dialog. createInstance puts the title,
 * the selected id and the alignment flag into the fragment arguments, and puts the items into a
 * field. onCreateView inflates the binding. onViewCreated then sets up the title, the sheet
 * behavior, the close button and the list adapter. When a row is tapped, the sheet dismisses
 * itself and then passes the item to onItemSelected.
 */
package com.bravatec.android.lib.design_system.views.gpdropdown.pickers

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.databinding.GpDropDownBottomSheetPickerBinding
import com.bravatec.android.lib.design_system.extension.invisible
import com.bravatec.android.lib.design_system.extension.prepareBottomSheet
import com.bravatec.android.lib.design_system.extension.toPx
import com.bravatec.android.lib.design_system.extension.visible
import com.bravatec.android.lib.design_system.extension.visibleOrGone
import com.bravatec.android.lib.design_system.extension.visibleOrInvisible
import com.bravatec.android.lib.design_system.views.gpdropdown.adapters.GPDropDownAdapter
import com.bravatec.android.lib.design_system.views.gpdropdown.model.DropDownItem

class GPDropDownBottomSheetPicker : BottomSheetDialogFragment() {

    /**
     * A plain field that the caller assigns after createInstance. If it is null, tapping a row
     * only dismisses the sheet.
     */
    var onItemSelected: ((item: DropDownItem) -> Unit)? = null

    /**
     * These getters read the arguments on every access. requireArguments throws if the fragment
     * was created without arguments.
     */
    private val title: String? get() = requireArguments().getString("title")

    private val actionText: String? get() = requireArguments().getString("actionText")

    /**
     * When this is null, prepareItems uses an empty list, so the sheet shows no rows.
     */
    private var items: List<DropDownItem>? = null
    private val selectedItemId: String? get() = requireArguments().getString("selectedItemId")
    /**
     * getBoolean returns false if the key is missing.
     */
    private val itemTextAlignCenter: Boolean get() = requireArguments().getBoolean("itemTextAlignCenter")

    private val itemHeight by lazy { 60.toPx }

    /**
     * Set in onCreateView and cleared in onDestroyView. Outside that window it is null, so the
     * view hierarchy isn't kept after it is destroyed.
     */
    private var viewBinding: GpDropDownBottomSheetPickerBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return GpDropDownBottomSheetPickerBinding.inflate(
            inflater, container, false
        ).also {
            viewBinding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding was assigned in onCreateView, which runs just before this.
        viewBinding?.prepareUI()
    }

    private fun GpDropDownBottomSheetPickerBinding.prepareUI() {
        prepareTitle()
        // The top divider follows the sheet's position. It shows when the sheet is expanded or the
        // slide offset reaches 1f, and hides when the sheet is collapsed or below full expansion.
        // Reaching the hidden state dismisses the fragment.
        prepareBottomSheet(
            root,
            peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO,
            onStateExpanded = {
                topDivider.visible()
            },
            onStateCollapsed = {
                topDivider.invisible()
            },
            onStateHidden = { dismiss() },
            onSlide = { slideOffset ->
                topDivider.visibleOrInvisible(slideOffset == 1f)
            }
        )

        closeButton.setOnClickListener {
            dismiss()
        }

        prepareItems()
    }

    private fun GpDropDownBottomSheetPickerBinding.prepareItems() {
        val adapter = GPDropDownAdapter(
            selectedItemId,
            items.orEmpty(),
            itemTextAlignCenter
        ) { item ->
            dismiss()
            onItemSelected?.invoke(item)
        }

        rvItems.setAdapter(adapter)
    }

    private fun GpDropDownBottomSheetPickerBinding.prepareTitle() {
        title.apply {
            // The qualified reference is needed because the binding's title view shadows the
            // fragment's title property. A null title hides the view.
            visibleOrGone(this@GPDropDownBottomSheetPicker.title != null)
            text = this@GPDropDownBottomSheetPicker.title
        }
    }

    companion object {
        @Suppress("LongParameterList")
        fun createInstance(
            title: String? = null,
            selectedItemId: String? = null,
            items: List<DropDownItem>,
            actionText: String? = null,
            itemTextAlignCenter: Boolean
        ) = GPDropDownBottomSheetPicker().apply {
            // The title, selection, action text and alignment live in the arguments, which a sheet
            // re-created by the system gets back. The items (DropDownItem is neither Parcelable
            // nor Serializable) and the callback, which a Bundle can't hold, live in fields of
            // this instance only.
            arguments = bundleOf(
                "title" to title, "selectedItemId" to selectedItemId, "actionText" to actionText,
                "itemTextAlignCenter" to itemTextAlignCenter
            )
            this.items = items
        }
    }
}
