/*
 * Shows a Layer in an expanded bottom sheet with a title, a subtitle, a horizontal carousel and an
 * action button, and hides each optional part whose data is null or empty. newInstance sets the
 * layer and the dismiss callback, and onViewCreated fills the views through
 * LayerBinding.bindViews. Following a link from a carousel item or the action button clears
 * notifyOnDismiss, dismisses the sheet and then posts the URL as an Event on the shared urlEvent.
 * onDismiss hands notifyOnDismiss to the callback, so the callback gets true after the close
 * button and false after a link.
 */
package app.survey.layer

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.survey.imageconfig.ImageSettingsImpl
import app.survey.imageconfig.Layer
import app.survey.layer.carousel.LayerCarouselAdapter
import app.survey.layer.databinding.LayerBinding
import app.survey.layer.res.DimenRes
import app.survey.layer.res.SelectorStyles
import app.ui.toast.Event
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import events.SharedEvents
import org.koin.android.ext.android.getKoin
import kotlin.math.roundToInt

class LayerDialogFragment : BottomSheetDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the safe call in onViewCreated relies
     * on that window.
     */
    private var binding: LayerBinding? = null
    private var layer: Layer? = null
    private var onDismissCallback: ((Boolean) -> Unit)? = null

    // Set to false when the dialog is closed by following a link.
    private var notifyOnDismiss = true

    /**
     * Lazy, so Koin resolves SharedEvents only when the first link is followed.
     */
    private val viewModel by lazy { getKoin().get<SharedEvents>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, SelectorStyles.BOTTOM_SHEET)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LayerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding when the view is destroyed lets its views be released while the
        // fragment object lives on.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Tells the caller whether the dialog was closed without following a link.
        onDismissCallback?.invoke(notifyOnDismiss)
        super.onDismiss(dialog)
    }

    // The bottom sheet container is the parent of the fragment's root view.
    override fun onStart() {
        super.onStart()
        val bottomSheet = requireView().parent as View
        // Expanding on start shows the whole sheet at once instead of stopping at the collapsed
        // peek height.
        BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.bindViews()
    }

    /**
     * Declared as an extension on the binding so the layout's views are reachable as receiver
     * properties.
     */
    fun LayerBinding.bindViews() {
        bindCloseButton(closeLayer)

        // The title gets no visibility check, so a null title leaves the view empty.
        layerTitle.text = layer?.title()

        bindSubtitle(layerSubtitle)
        bindCarouselTitle(carouselTitle)
        bindCarousel(carousel)
        bindBottomAction(bottomAction)
    }

    private fun bindCloseButton(closeButton: ImageView) {
        closeButton.setSafeOnClickListener { dismiss() }
    }

    // Optional subtitle — gone when null or empty
    private fun bindSubtitle(subtitleView: TextView) {
        val subtitle = layer?.subtitle()
        if (subtitle.isNullOrEmpty()) {
            subtitleView.gone()
        } else {
            subtitleView.visible()
            subtitleView.text = subtitle
        }
    }

    // Optional carousel title — requires both the title text and at least one item to be visible.
    fun bindCarouselTitle(carouselTitleView: TextView) {
        val carousel = layer?.carousel()
        val title = carousel?.title()
        val hasItems = !carousel?.items().isNullOrEmpty()
        // For example, a title "Photos" with an empty item list hides this view, matching
        // bindCarousel, which hides the list itself.
        if (title.isNullOrEmpty() || !hasItems) {
            carouselTitleView.gone()
        } else {
            carouselTitleView.visible()
            carouselTitleView.text = carousel?.title()
        }
    }

    private fun bindCarousel(carouselView: RecyclerView) {
        val items = layer?.carousel()?.items()

        // Returning early leaves the RecyclerView with no layout manager and no adapter.
        if (items.isNullOrEmpty()) {
            carouselView.gone()
            return
        }

        carouselView.visible()
        carouselView.setHasFixedSize(true)
        carouselView.layoutManager = LinearLayoutManager(
            carouselView.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        // The last argument is true only for HORIZONTAL items, and an item without a link passes a
        // null URL.
        val carouselItems = items.map { item ->
            ImageSettingsImpl(
                item.link()?.url,
                item.text(),
                item.deeplink(),
                item.orientation() == Layer.CarouselItem.Orientation.HORIZONTAL
            )
        }
        // Following a link reports false to the dismiss callback.
        carouselView.adapter = LayerCarouselAdapter(carouselItems) { url ->
            notifyOnDismiss = false
            // notifyOnDismiss is set before dismiss so onDismiss already sees false, and the URL
            // is posted only after the dismiss call.
            dismiss()
            viewModel.urlEvent.value = Event(url)
        }
        // The spacing is rounded to whole pixels, so 7.5 becomes 8.
        carouselView.addSpaceBetweenItems(carouselView.resources.getDimension(DimenRes.CAROUSEL_ITEM_SPACING).roundToInt())
    }

    // Optional bottom action — gone when its label is null or empty.
    fun bindBottomAction(button: MaterialButton) {
        // Only the label decides visibility, and the URL is read again at click time.
        val label = layer?.action()?.label()
        if (label.isNullOrEmpty()) {
            button.gone()
            return
        }
        button.visible()
        button.text = label
        button.setSafeOnClickListener {
            val url = layer?.action()?.url()
            // With a null or empty URL the click does nothing and the sheet stays open.
            if (!url.isNullOrEmpty()) {
                // Following a link reports false to the dismiss callback.
                notifyOnDismiss = false
                dismiss()
                viewModel.urlEvent.value = Event(url)
            }
        }
    }

    companion object {
        fun newInstance(
            layer: Layer?,
            onDismiss: ((Boolean) -> Unit)?,
        ): LayerDialogFragment = LayerDialogFragment().apply {
            // With isCancelable false, back presses and taps outside the sheet do not close it, so
            // the dismiss callback fires only after dismiss is called.
            isCancelable = false
            this.layer = layer
            this.onDismissCallback = onDismiss
        }
    }
}
