/*
 * Shows one image loaded from a URL given through fragment arguments. A loading view stays visible
 * until the image's bitmap arrives, and the binding is dropped when the view is destroyed.
 */
package app.media2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import databinding.FragmentZoomImageBinding
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.loadUrlWithTarget
import com.bravatec.android.lib.android.extensions.visible

class ZoomImageFragment : Fragment() {

    companion object {
        fun newInstance(url: String?): ZoomImageFragment {
            val fragment = ZoomImageFragment()
            fragment.arguments = Bundle().apply { putString("imageUrl", url) }
            return fragment
        }
    }

    private var binding: FragmentZoomImageBinding? = null
    private val imageUrl: String? get() = arguments?.getString("imageUrl")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reuses an existing binding's root if one is still held. Otherwise it inflates a new one
        // and stores it.
        return (this.binding?.root ?: FragmentZoomImageBinding.inflate(inflater, container, false).also {
            binding = it
        }.root)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { loadImage(it) }
    }

    /**
     * The first callback shows the loading view and hides the image. The second callback sets the
     * delivered bitmap and swaps the visibility. Both read this.binding, so they do nothing once
     * the view has been destroyed.
     */
    private fun loadImage(binding: FragmentZoomImageBinding) {
        binding.loading.visible()
        binding.image.loadUrlWithTarget(imageUrl, {
            this.binding?.apply {
                loading.visible()
                image.invisible()
            }
        }, {
            this.binding?.apply {
                loading.invisible()
                image.visible()
                image.setImageBitmap(it)
            }
        })
    }
}
