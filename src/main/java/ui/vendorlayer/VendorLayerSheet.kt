/*
 * Shows a bottom sheet with three choices: search for a vendor, pick an already contracted vendor,
 * or postpone. create stores the layer content and the callbacks on a new instance before it is
 * shown. onViewCreated then fills the texts and wires the clicks from those stored values. A
 * choice that acts calls its callback first and then dismisses the sheet.
 */
package ui.vendorlayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorInfo
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer
import ui.home.binding.VendorLayerBinding

class VendorLayerSheet : BottomSheetDialogFragment() {

    /**
     * Held only between onCreateView and onDestroyView, and cleared there so the destroyed view
     * hierarchy is not kept.
     */
    private var binding: VendorLayerBinding? = null
    private var vendorLayer: VendorLayer? = null
    private var onSearchClick: ((String) -> Unit)? = null
    private var onVendorSelected: ((VendorInfo) -> Unit)? = null
    private var onNotNow: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val vendorLayerBinding = VendorLayerBinding.inflate(inflater, container, false)
        binding = vendorLayerBinding
        return vendorLayerBinding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.bindViews()
    }

    private fun VendorLayerBinding.bindViews() {
        title.text = vendorLayer?.title
        searchTitle.text = vendorLayer?.options?.search?.title
        foundTitle.text = vendorLayer?.options?.found?.title
        askLater.text = vendorLayer?.link?.title

        searchMoreCard.setSafeOnClickListener {
            // An empty or missing URL does nothing and the sheet stays open. Otherwise the sheet
            // is dismissed even when no search callback is set, since also passes the URL along
            // the chain.
            vendorLayer?.options?.search?.url?.takeIf { !it.isEmpty() }
                ?.also { url -> onSearchClick?.invoke(url) }
                ?.also { dismiss() }
        }

        alreadyContractedCard.setSafeOnClickListener {
            // Without a found vendor the tap is ignored and the sheet stays open.
            vendorLayer?.options?.found?.vendor
                ?.also { vendor -> onVendorSelected?.invoke(vendor) }
                ?.also { dismiss() }
        }

        // Unlike the two cards, this always dismisses, whether or not a callback is set.
        askLater.setSafeOnClickListener {
            onNotNow?.invoke()
            dismiss()
        }
    }

    companion object {
        /**
         * The values are plain fields of the new instance, assigned before the fragment is shown,
         * so that onViewCreated can read them.
         */
        fun create(
            vendorLayer: VendorLayer,
            onSearchClick: ((String) -> Unit)?,
            onVendorSelected: ((VendorInfo) -> Unit)?,
            onNotNow: (() -> Unit)?
        ) = VendorLayerSheet().let {
            it.vendorLayer = vendorLayer
            it.onSearchClick = onSearchClick
            it.onVendorSelected = onVendorSelected
            it.onNotNow = onNotNow
            it
        }
    }
}
