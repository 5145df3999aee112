/*
 * Shows a list of DropDownItem in a dialog so the user can pick one, either as a normal dialog or
 * full screen with its own style and entry animation. A toolbar above the list shows the title and
 * a close button. onCreate picks the style, onCreateView inflates the binding, onViewCreated fills
 * the toolbar and list, onStart sizes or animates the window, and onDestroyView drops the binding.
 * Tapping an item closes the dialog and then passes the item to onItemSelected.
 */
package com.bravatec.android.lib.design_system.views.gpdropdown.pickers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.databinding.GpDropDownDialogPickerBinding
import com.bravatec.android.lib.design_system.extension.getResizedIcon
import com.bravatec.android.lib.design_system.extension.toPx
import com.bravatec.android.lib.design_system.extension.visibleOrGone
import com.bravatec.android.lib.design_system.views.gpdropdown.adapters.GPDropDownAdapter
import com.bravatec.android.lib.design_system.views.gpdropdown.model.DropDownItem

/**
 * Configured only through createInstance, which puts the title, full-screen flag, selection and
 * alignment in the fragment arguments and assigns the items and callback as fields on the new
 * instance.
 */
class GPDropDownDialogPicker : DialogFragment() {
    /**
     * These getters read the arguments on every access, and requireArguments throws if no
     * arguments were set, so the fragment works only when built through createInstance.
     */
    private val title: String? get() = requireArguments().getString("title")
    private val isFullScreen: Boolean get() = requireArguments().getBoolean("isFullScreen")
    private val selectedItemId: String? get() = requireArguments().getString("selectedItemId")
    /**
     * When this is null, prepareList shows an empty list instead of failing.
     */
    private var items: List<DropDownItem>? = null
    private val itemTextAlignCenter: Boolean get() = requireArguments().getBoolean("itemTextAlignCenter")
    var onItemSelected: ((DropDownItem) -> Unit)? = null

    /**
     * Holds a value only between onCreateView and onDestroyView, so the fragment does not keep its
     * view after that view is destroyed.
     */
    private var viewBinding: GpDropDownDialogPickerBinding? = null

    private fun prepareList(viewBinding: GpDropDownDialogPickerBinding) {
        viewBinding.rvItems.adapter =
            GPDropDownAdapter(
                selectedItemId = selectedItemId,
                items = items ?: listOf(),
                itemTextAlignCenter = itemTextAlignCenter
            ) {
                // The dialog is dismissed before the callback runs, so the callback gets the
                // tapped item with the picker already closing.
                dismiss()
                onItemSelected?.invoke(it)
            }
    }

    private fun prepareToolbar(viewBinding: GpDropDownDialogPickerBinding) {
        with(viewBinding.appBarLayout) {
            // A null or empty title hides the whole app bar; createInstance with its default title
            // of null shows only the list.
            visibleOrGone(!title.isNullOrEmpty())
        }

        with(viewBinding.toolbar) {
            this.title = this@GPDropDownDialogPicker.title
            setNavigationOnClickListener { dismiss() }
            try {
                // Tries the close icon scaled to X_SIZE. A null context, a null result or any
                // thrown error all fall back to the unscaled drawable.
                this.context?.getResizedIcon(R.drawable.prism_ic_close, X_SIZE).let {
                    if (it != null) {
                        navigationIcon = it
                    } else {
                        setNavigationIcon(R.drawable.prism_ic_close)
                    }
                }
            } catch (error: Throwable) {
                setNavigationIcon(R.drawable.prism_ic_close)
            }
        }
    }

    private fun prepareUI(viewBinding: GpDropDownDialogPickerBinding) {
        prepareToolbar(viewBinding)
        prepareList(viewBinding)
    }

    /*** LifeCycle ***/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before DialogFragment builds its dialog; isFullScreen is
        // already in the arguments createInstance set at this point.
        if (isFullScreen) {
            setStyle(STYLE_NORMAL, R.style.GPFullScreenDialogStyle)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = GpDropDownDialogPickerBinding.inflate(inflater, container, false)
        // Non-null here because it was assigned on the line above.
        return viewBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is built. Full screen keeps the size from the
        // style set in onCreate and only adds the vertical entry animation. Otherwise the dialog
        // spans the screen width and is only as tall as its content.
        dialog?.window?.apply {
            if (isFullScreen) {
                setWindowAnimations(R.style.GPFullScreenVerticalAppearance)
            } else {
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is set by onCreateView, which runs before this method.
        viewBinding?.let { prepareUI(it) }
    }

    companion object {
        /**
         * 16 dp converted to pixels once, when the companion object is first used.
         */
        val X_SIZE = 16.toPx

        fun createInstance(
            title: String? = null,
            isFullScreen: Boolean = false,
            selectedItemId: String? = null,
            items: List<DropDownItem>,
            itemTextAlignCenter: Boolean
        ): GPDropDownDialogPicker {
            // The values live in the arguments, which a picker re-created by the system gets back;
            // the items (DropDownItem is neither Parcelable nor Serializable) and the callback,
            // which a Bundle can't hold, live in fields of this instance only.
            return GPDropDownDialogPicker().apply {
                // These keys must match the strings the getters above read, or the getters return
                // null or false.
                arguments = bundleOf(
                    "title" to title, "isFullScreen" to isFullScreen, "selectedItemId" to selectedItemId,
                    "itemTextAlignCenter" to itemTextAlignCenter
                )
                this.items = items
            }
        }
    }
}
