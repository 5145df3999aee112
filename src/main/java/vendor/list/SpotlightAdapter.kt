/*
 * Shows spotlight vendor cards in a RecyclerView, taking the item count and each item's data from
 * the VendorsView presenter by position. Each holder finds its child views once when created, then
 * bind fills in the photo, name, star rating and review count, hiding the parts an item lacks. A
 * tap on the whole card passes the item's url to the presenter as a query. A tap on the inner
 * button reports the button url and tracking params to the presenter. Both click handlers look up
 * the item at click time, so they act on whatever item the holder currently shows.
 */
package vendor.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.providers.VendorsView
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.base.interfaces.Converter
import resources.IdRes
import resources.LayoutIds
import resources.PluralsRes
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import net.wellavik.launcher.presentation.core.view.WWImageView
import net.wellavik.launcher.presentation.screens.providers.vendors.models.DirectoryVendorMetadata
import net.wellavik.planner.ui.views.flexibleratingbar.FlexibleRatingBar

class SpotlightAdapter constructor(private val vendorsPresenter: VendorsView) : RecyclerView.Adapter<SpotlightAdapter.SpotlightViewHolder>(), Converter {
    override fun getItemCount(): Int {
        return vendorsPresenter.getCount()
    }

    override fun onBindViewHolder(holder: SpotlightViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SpotlightViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        // attachToRoot is false because the RecyclerView adds the item view itself.
        val view: View = layoutInflater.inflate(LayoutIds.item_spotlight, viewGroup, false)

        return SpotlightViewHolder(view)
    }

    inner class SpotlightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        lateinit var ivSpotlight: WWImageView
        lateinit var vendorNameSpotlight: TextView
        lateinit var ratingBarSpotlight: FlexibleRatingBar
        lateinit var numReviewsSpotlight: TextView

        init {
            bindViews()
            // The holder handles clicks on the whole card, while the inner button gets its own
            // listener in bindViews.
            itemView.setOnClickListener(this)
        }

        private fun bindViews() {
            ivSpotlight = itemView.findViewById(IdRes.iv_spotlight)
            vendorNameSpotlight = itemView.findViewById(IdRes.vendor_name_spotlight)
            ratingBarSpotlight = itemView.findViewById(IdRes.rating_bar_spotlight)
            numReviewsSpotlight = itemView.findViewById(IdRes.num_reviews_spotlight)
            itemView.findViewById<View>(IdRes.button_spotlight)
                .setOnClickListener { openButtonUrl() }
        }

        override fun onClick(view: View) {
            // This uses adapterPosition rather than a stored position, so the lookup matches the
            // item the holder shows when clicked.
            val spotlightItem = vendorsPresenter.getSpotlightItem(adapterPosition)
            spotlightItem?.url?.let {
                vendorsPresenter.setQuery(it)
            }
        }

        fun bind(position: Int) {
            val spotlightItem = vendorsPresenter.getSpotlightItem(position)
            // The photo is shown first so a recycled holder that hid it is reset. It is hidden
            // again below when there is no photo URL, and the load callbacks show or hide it on
            // success or failure.
            ivSpotlight.visible()
            spotlightItem?.mainPhoto?.let {
                if (it.isNotEmpty()) {
                    ivSpotlight.loadUrl(spotlightItem?.mainPhoto, { ivSpotlight.visible() }, { ivSpotlight.gone() })
                }
            }
            if (spotlightItem?.mainPhoto.isNullOrEmpty()) {
                ivSpotlight.gone()
            }

            vendorNameSpotlight.text = spotlightItem?.companyName

            spotlightItem?.reviews?.let {
                // A null flag counts as off and a null ratio as 0, and either one hides the stars.
                val showVendorRatingInList = it.showStarsInResultsList ?: false
                val reviewsRatio = it.reviewsRatio ?: 0

                if (showVendorRatingInList && reviewsRatio > 0) {
                    ratingBarSpotlight.visible()
                    // The listener is cleared so that setting the rating below cannot trigger a
                    // listener left on this view.
                    ratingBarSpotlight.onRatingBarChangeListener = null
                    ratingBarSpotlight.rating = getRating(spotlightItem)
                } else {
                    ratingBarSpotlight.gone()
                }

                // The count is shown only when the vendor allows it and numReviews is a non-empty
                // string other than "0". For example, "12" is shown, while "0" or null hides the
                // view.
                if (it.reviewsVisibleForVendor == true && it.numReviews.isNullOrEmpty().not() && "0" != it.numReviews) {
                    try {
                        val reviewsText = it.numReviews
                        // A non-numeric string such as "12a" throws NumberFormatException, which
                        // the catch below turns into a hidden count.
                        val numReviewsText = reviewsText?.toInt() ?: 0
                        // The parsed int picks the plural form and is also a format argument,
                        // along with the original string.
                        val numReviewsString = itemView.resources.getQuantityString(
                            PluralsRes.num_reviews,
                            numReviewsText,
                            numReviewsText,
                            reviewsText
                        )
                        numReviewsSpotlight.visible()
                        numReviewsSpotlight.text = numReviewsString
                    } catch (e: NumberFormatException) {
                        numReviewsSpotlight.gone()
                    }
                } else {
                    numReviewsSpotlight.gone()
                }
            }
        }

        // Maps the 0-100 reviews ratio onto a five-star scale
        fun getRating(item: DirectoryVendorMetadata.SpotlightItem?): Float {
            val reviewsRatio = item?.reviews?.reviewsRatio ?: 0
            // The multiply is done in Int before the float division, so a ratio of 70 gives 350 /
            // 100 = 3.5 stars.
            return (reviewsRatio * 5).toFloat() / 100
        }

        fun openButtonUrl() {
            val spotlightItem = vendorsPresenter.getSpotlightItem(adapterPosition)
            // Nothing is tracked when no item exists at that position. The tracking params are
            // converted with jsonTo, or null is passed when the item has none.
            spotlightItem?.let { item ->
                vendorsPresenter.trackEvent(
                    item.buttonUrl,
                    item.trackingParams?.jsonTo(ProvidersTrackingParams::class)
                )
            }
        }
    }
}
