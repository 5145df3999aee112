/*
 * Shows a bottom sheet that lets the user share a link as plain text. newInstance stores the link
 * in the fragment arguments, and onViewCreated wires the action button and calls trackShareScreen
 * on the view model. Tapping the action launches an ACTION_SEND intent for a result with request
 * code 20000, and onActivityResult dismisses the sheet when that code comes back. The sheet also
 * dismisses itself when it reaches the hidden or collapsed state. The binding is held only between
 * onCreateView and onDestroyView.
 */
package share

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bravatec.android.lib.android.extensions.prepareBottomSheet
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import sendlink.presentation.SendLinkViewModel
import sendlink.presentation.SendLinkTracker as SendLinkViewModelContract
import sharebinding.ShareSheetBinding
import shareres.StringRes
import shareres.StyleRes

class ShareBottomSheet : BottomSheetDialogFragment() {

    private val viewModel: SendLinkViewModelContract by viewModel<SendLinkViewModel>()

    private var binding: ShareSheetBinding? = null
    private val link: String? get() = arguments?.getString("link")

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code leaves the sheet open. The result code is not checked, so a
        // cancelled share also dismisses it.
        val dialog = if (requestCode == 20000) this else null
        dialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, StyleRes.shareSheetStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ShareSheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // The binding is cleared here because the fragment can outlive its view, and the view must
        // not be held after it is destroyed.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { setupBottomSheet(it) }
        viewModel.trackShareScreen()
    }

    private fun buildShareIntent(): Intent {
        val context = context
        return if (context != null) {
            Intent().apply {
                action = Intent.ACTION_SEND
                // link is the format argument of shareLinkText, kept in the arguments set by
                // newInstance so a sheet re-created by the system still has it.
                putExtra(Intent.EXTRA_TEXT, context.getString(StringRes.shareLinkText, link))
                type = "text/plain"
            }
        } else {
            // With no attached context the intent is returned empty, with no action, text or type.
            Intent()
        }
    }

    private fun setupBottomSheet(binding: ShareSheetBinding) {
        binding.action.setSafeOnClickListener {
            startActivityForResult(buildShareIntent(), 20000)
        }
        prepareBottomSheet(binding.root, onStateHidden = { dismiss() }, onStateCollapsed = { dismiss() })
    }

    companion object {
        fun newInstance(linkToSend: String) = ShareBottomSheet().apply {
            arguments = bundleOf("link" to linkToSend)
        }
    }
}
