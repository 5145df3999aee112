/*
 * Shows a dialog with one action button that closes it. onCreateView inflates the button row and
 * keeps its binding, which onViewCreated then uses to attach the close listener, so the two must
 * run in that order.
 */
package deals.viewmodel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.databinding.ButtonRowBinding

class SpecialOfferCompletedDialog : DialogFragment() {

    private var binding: ButtonRowBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.actionButton?.setOnClickListener { onCloseClick(it) }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.binding = ButtonRowBinding.inflate(inflater, container, false)
        return this.binding!!.root
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    companion object {

        fun create(): SpecialOfferCompletedDialog {
            return SpecialOfferCompletedDialog().apply {
                // Only the action button can close it; back press and taps outside are ignored.
                isCancelable = false
            }
        }
    }
}
