/*
 * Shows two choices, getting married or attending as a guest, and forwards a tap on either to the
 * callback given to create. The callbacks live in plain fields, so an instance not built through
 * create ignores taps. The binding exists only between onCreateView and onDestroyView.
 */
package app.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import app.signup.databinding.FragmentMarriageOptionsBinding

internal class MarriageOptionsFragment : Fragment() {

    private var binding: FragmentMarriageOptionsBinding? = null
    private var onGettingMarriedClick: (() -> Unit)? = null
    private var onGuestClick: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentMarriageOptionsBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onDestroyView() {
        // Releases the destroyed view tree; bindOptions runs again from onViewCreated for the next
        // view.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let(::bindOptions)
    }

    private fun bindOptions(binding: FragmentMarriageOptionsBinding) {
        // A null callback makes the tap do nothing.
        binding.gettingMarried.setSafeOnClickListener { onGettingMarriedClick?.invoke() }
        binding.guest.setSafeOnClickListener { onGuestClick?.invoke() }
    }

    companion object Factory {

        fun create(onGettingMarriedClick: (() -> Unit)?, onGuestClick: (() -> Unit)?): MarriageOptionsFragment {
            return MarriageOptionsFragment().apply {
                this.onGettingMarriedClick = onGettingMarriedClick
                this.onGuestClick = onGuestClick
            }
        }
    }
}
