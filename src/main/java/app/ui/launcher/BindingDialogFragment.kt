/*
 * A base dialog fragment that inflates a data-binding layout, binds each entry of viewModelMap
 * into it, and shows the dialog without a title at full screen width. onCreateDialog removes the
 * title, onCreateView inflates and binds, and onViewStateRestored, which runs once the view
 * exists, sizes the window.
 */
package app.ui.launcher

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel

abstract class BindingDialogFragment<VM : ViewModel> : DialogFragment() {

    /**
     * Set only in onCreateView, so reading it before then throws.
     */
    lateinit var binding: ViewDataBinding

    @get:LayoutRes
    abstract val layoutId: Int

    // Binding variable ids mapped to the view models bound into the layout
    open val viewModelMap: Map<Int, ViewModel>
        get() = mutableMapOf()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A window feature has to be requested before the dialog gets its content, so it is done
        // right after the dialog is created.
        dialog.window?.requestFeature(STYLE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        viewModelMap.forEach {
            binding.setVariable(it.key, it.value)
            // This line is inside the loop, so with the default empty map no lifecycle owner is
            // ever set.
            binding.lifecycleOwner = this
        }
        return binding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The width is the whole screen's pixel width, and the height fits the content.
        val width = resources.displayMetrics.widthPixels
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}
