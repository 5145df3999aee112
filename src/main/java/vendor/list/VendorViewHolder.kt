/*
 * Fills one list row from a nullable Provider.Vendor by first choosing, in a fixed priority order,
 * which one of six sub-layouts the row shows, then binding only that sub-layout. bind makes the
 * choice, a matching show*State call sets the visibility of all six sub-layout roots, and a bind*
 * call fills in the chosen one. Any exception raised while binding is caught and printed, so the
 * row is left as far as it got. The companion functions hold no state: they build tracking
 * parameters, open links through the presenter, and compose the sector/location line. bindVendor
 * runs that last one in a posted callback once layout has given the leading view a width.
 */
package vendor.list

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.LinearLayout

import androidx.core.view.isVisible

import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.getResourceIdFromDrawable
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone

import resources.AppColors
import app.resources2.IntResources
import resources.StringResources

import app.providers.VendorsView

import java.util.Locale

import app.ui.binding.VendorContentBinding
import databinding.VendorItemBinding

import net.wellavik.data.network.models.vendors.Click
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import net.wellavik.launcher.presentation.screens.providers.commons.model.DirectoryLink
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.planner.ui.views.check.CheckView

class VendorViewHolder(viewBinding: VendorItemBinding) {

    val binding = viewBinding

    /**
     * Read once per holder from an integer resource. It is the collapsed line limit for the vendor
     * snippet and is applied again on every non-expanded bind, because a holder is reused across
     * rows.
     */
    val maxLines = viewBinding.root.context.resources.getInteger(IntResources.vendorSnippetMaxLines)

    @Suppress("LongMethod")
    fun bind(
        vendor: Provider.Vendor?,
        presenter: VendorsView,
        onTextClick: () -> Unit,
        onHeartClick: (CheckView) -> Unit,
    ) {
        // When vendor is null, runCatching is never reached and nothing changes. Otherwise any
        // throwable is printed and swallowed, so views bound before the failure keep their new
        // values.
        vendor?.runCatching {
            // A null disposition counts as false.
            val isDisposition = disposition ?: false
            val hasPinLocation = pinLocationText.isNullOrEmpty().not()
            val hasSuggestNearTitle = suggestNearTitle.isNullOrEmpty().not()

            // The order of the branches sets the priority. For example, a vendor that has both a
            // disposition and pin location text shows only the disposition layout. For
            // suggestButton and suggestNearItem, isValid() must return true, so a null value falls
            // through.
            when {
                isDisposition -> {
                    showDispositionState()
                    bindDispositionVendor(vendor)
                }
                hasPinLocation -> {
                    showPinLocationState()
                    bindPinLocation(vendor)
                }
                suggestButton?.isValid() == true -> {
                    showSuggestButtonState()
                    bindSuggestButton(suggestButton, presenter)
                }
                hasSuggestNearTitle -> {
                    showSuggestNearTitleState()
                    bindSuggestNearTitle(vendor.suggestNearTitle)
                }
                suggestNearItem?.isValid() == true -> {
                    showSuggestNearItemState()
                    bindSuggestNearItem(suggestNearItem, presenter)
                }
                else -> {
                    // This is the fallback when no special-row condition matches.
                    showVendorState()
                    bindVendor(vendor, presenter, onTextClick, onHeartClick)
                }
            }
        }?.onFailure { it.printStackTrace() }
    }

    /**
     * Every show*State function sets all six roots explicitly. A root left out would keep whatever
     * visibility the previous row bound into this reused holder gave it.
     */
    fun showDispositionState() {
        binding.apply {
            vendorContent.root.gone()
            dispositionContainer.root.visible()
            pinLocation.root.gone()
            suggestButton.root.gone()
            suggestNearTitle.root.gone()
            suggestNearItem.root.gone()
        }
    }

    fun showVendorState() {
        binding.apply {
            vendorContent.root.visible()
            dispositionContainer.root.gone()
            pinLocation.root.gone()
            suggestButton.root.gone()
            suggestNearTitle.root.gone()
            suggestNearItem.root.gone()
        }
    }

    fun showPinLocationState() {
        binding.apply {
            vendorContent.root.gone()
            dispositionContainer.root.gone()
            suggestButton.root.gone()
            pinLocation.root.visible()
            suggestNearTitle.root.gone()
            suggestNearItem.root.gone()
        }
    }

    fun showSuggestButtonState() {
        binding.apply {
            vendorContent.root.gone()
            dispositionContainer.root.gone()
            pinLocation.root.gone()
            suggestButton.root.visible()
            suggestNearTitle.root.gone()
            suggestNearItem.root.gone()
        }
    }

    fun showSuggestNearItemState() {
        binding.apply {
            vendorContent.root.gone()
            dispositionContainer.root.gone()
            pinLocation.root.gone()
            suggestButton.root.gone()
            suggestNearTitle.root.gone()
            suggestNearItem.root.visible()
        }
    }

    fun showSuggestNearTitleState() {
        binding.apply {
            vendorContent.root.gone()
            dispositionContainer.root.gone()
            pinLocation.root.gone()
            suggestButton.root.gone()
            suggestNearTitle.root.visible()
            suggestNearItem.root.gone()
        }
    }

    fun bindDispositionVendor(vendor: Provider.Vendor) {
        binding.dispositionContainer.apply {
            dispositionTitle.text = vendor.companyName
            // The location is built as category, then " · town", then ", province". Province is
            // only considered when a town exists. For example, "Florist", "Oakton", "North" gives
            // "Florist · Oakton, North", while a missing town drops the province and gives just
            // "Florist".
            var fullLocation = ""
            if (!vendor.categoryName.isNullOrEmpty()) {
                fullLocation += vendor.categoryName
            }
            if (!vendor.townName.isNullOrEmpty()) {
                fullLocation = if (fullLocation.isNotEmpty()) "$fullLocation · ${vendor.townName}" else vendor.townName
                if (!vendor.provinceName.isNullOrEmpty()) {
                    fullLocation = if (fullLocation.isNotEmpty()) "$fullLocation, ${vendor.provinceName}" else vendor.provinceName
                }
            }
            dispositionSubTitle.text = fullLocation
            dispositionDesc.text = vendor.companySummary
            // The placeholder is shown on every bind. The image load only starts when mainPhoto is
            // non-null and non-empty.
            ivPlaceholderDisposition.visible()
            if (!vendor.mainPhoto.isNullOrEmpty()) {
                dispositionImage.loadUrl(
                    vendor.mainPhoto,
                    PhotoLoadSuccess(this),
                    PhotoLoadError(this),
                )
            }
        }
    }

    fun bindVendor(
        vendor: Provider.Vendor,
        presenter: VendorsView,
        onTextClick: () -> Unit,
        onHeartClick: (CheckView) -> Unit,
    ) {
        binding.vendorContent.apply {
            tvRibbon.apply {
                // The lowercase match uses the default locale, so "Featured" and "FEATURED" both
                // map to "PRO". Any unmatched or null value hides the ribbon.
                val outstanding = when (vendor.outstanding?.lowercase(Locale.getDefault())) {
                    "featured" -> "PRO"
                    "top" -> "SPOTLIGHT"
                    "silver" -> "FEATURED"
                    else -> null
                }
                outstanding?.let {
                    text = it
                    visible()
                } ?: gone()
            }
            // A null count counts as 0, so the badge is hidden.
            hasVideo.visibleOrGone((vendor.numVideos ?: 0) > 0)
            has3DTour.visibleOrGone((vendor.num3DTours ?: 0) > 0)
            vendorFavoriteIcon.apply {
                val isFavorite = vendor.isFavorite == true
                setChecked(isFavorite, false)
                // The click hands the CheckView itself to the caller.
                setSafeOnClickListener {
                    onHeartClick.invoke(this@apply)
                }
            }
            vendorTitle.text = vendor.companyName
            vendor.reviews?.let { r ->
                rating.apply {
                    // The rating text is shown only for a positive ratio. The score comes from
                    // getRatingScore.
                    if (r.reviewsRatio != null && r.reviewsRatio > 0) {
                        visible()
                        text = getRatingScore(vendor).toString()
                    } else gone()
                }
                numReviews.apply {
                    // The count is shown only when the vendor allows it and the string is neither
                    // null, empty nor "0". For example, "37" becomes "(37)", while a non-numeric
                    // value throws NumberFormatException and hides the view.
                    if (r.reviewsVisibleForVendor == true && r.numReviews.takeIf { it != "0" }.isNullOrEmpty().not()) {
                        try {
                            val numReview = r.numReviews?.let { Integer.parseInt(it) } ?: 0
                            text = String.format("(%d)", numReview)
                            visible()
                        } catch (e: NumberFormatException) {
                            gone()
                        }
                    } else gone()
                }
                // This depends on both views having just been set above. The star shows if either
                // the rating or the count is visible.
                reviewsStar.visibleOrGone(rating.isVisible || numReviews.isVisible)
            }
            // Wait for layout so the width of the leading view is known
            textLocation.post {
                setSectorLocation(vendor, this)
            }
            // A null discount counts as 0. For example, a discount of 15 is shown as "-15%".
            if ((vendor.discount ?: 0) > 0) {
                dealDiscount.apply {
                    val deals = vendor.discount
                    text = "-$deals%"
                    visible()
                }
            } else dealDiscount.gone()
            // The count picks the singular or the plural string resource: 1 uses dealsCountOne,
            // and any value other than null, 0 or 1 uses dealsCountOther. Null and 0 hide both the
            // count and the icon.
            when (vendor.numPromos) {
                null, 0 -> {
                    numDeals.gone()
                    dealIcon.gone()
                }
                1 -> {
                    numDeals.text = numDeals.context.getString(StringResources.dealsCountOne, vendor.numPromos)
                    numDeals.visible()
                    dealIcon.visible()
                }
                else -> {
                    numDeals.text = numDeals.context.getString(StringResources.dealsCountOther, vendor.numPromos)
                    numDeals.visible()
                    dealIcon.visible()
                }
            }
            // This must follow both the discount block and the promo block, since it reads the
            // visibility they just set.
            containerDeal.visibleOrGone(numDeals.isVisible || dealDiscount.isVisible)
            vendorDesc.apply {
                visibleOrGone(vendor.companySummary.isNullOrEmpty().not())
                // An expanded vendor gets an unlimited line count and no expand handler. Any other
                // vendor gets the resource line limit and an ExpandClick bound to this vendor and
                // view.
                if (vendor.isVendorSnippetExpanded) {
                    vendorSnippetExpanded = SnippetCollapsedProvider
                    maxLines = Integer.MAX_VALUE
                    onExpandClick = null
                } else {
                    vendorSnippetExpanded = SnippetExpandedProvider(vendor)
                    maxLines = this@VendorViewHolder.maxLines
                    onExpandClick = ExpandClick(vendor, vendorDesc)
                }
                text = vendor.companySummary
                this.onTextClick = onTextClick
            }

            if (vendor.guests.isNullOrEmpty().not()) {
                containerGuests.visible()
                paxText.text = vendor.guests
            } else containerGuests.gone()

            // The container is gated on price alone. priceDesc still receives priceText even when
            // priceText is null.
            if (vendor.price.isNullOrEmpty().not()) {
                containerPrice.visible()
                priceDesc.text = vendor.priceText
                priceText.text = vendor.price
            } else containerPrice.gone()

            mainImage.setOnClickListener {
                trackVendorClick(presenter, vendor, it)
            }
            imageMainPager.apply {
                setAdapter(
                    ImagePagerAdapter(
                        vendor.images?.run {
                            urlList?.toMutableList()?.apply {
                                link?.background?.let { add(it) }
                            }
                        } ?: listOf(vendor.mainPhoto),
                        vendor.images?.link?.title,
                        vendor.images?.link?.icon,
                        onTextClick,
                    ),
                )
                // The indicator is synced to the pager's current item and page count right after
                // the adapter is replaced.
                imageIndicator.setSelection(imageMainPager.currentItem)
                imageIndicator.count = imageMainPager.adapter?.count ?: 0
                addOnPageChangeListener(PageChange(binding.vendorContent))
            }
            textDate.text = vendor.availability?.label
            containerDates.visibleOrGone(vendor.availability != null)
            containerInfo.apply {
                // This is 12 dp converted to pixels. It becomes the top margin only when guests,
                // price or dates is visible, so this block must come after all three are set.
                val marginContainer = 12f.toPx().toInt()
                val marginStart = if (containerGuests.isVisible || containerPrice.isVisible ||
                    containerDates.isVisible
                ) {
                    marginContainer
                } else 0
                (layoutParams as LinearLayout.LayoutParams).apply {
                    setMargins(0, marginStart, 0, 0)
                }.also { layoutParams = it }
            }
        }
    }

    fun bindSuggestButton(button: DirectoryLink?, presenter: VendorsView) {
        binding.suggestButton.apply {
            button?.let {
                val text = it.title
                val counter = it.counter
                // The counter is appended in parentheses when present. For example, "Florists"
                // with "12" becomes "Florists (12)", and a null or empty counter leaves the title
                // alone. A null button leaves the previous text and listener in place.
                val result = if (counter.isNullOrEmpty().not()) "$text ($counter)" else text
                title.text = result
                title.setOnClickListener { view ->
                    openDirectoryLink(it, presenter, view)
                }
            }
        }
    }

    fun bindPinLocation(vendor: Provider.Vendor) {
        binding.pinLocation.apply {
            textDesc.text = vendor.pinLocationText
            // An id of 0 is treated as no drawable found. In that case the icon keeps whatever
            // image it already had.
            val iconId = binding.root.context.getResourceIdFromDrawable(vendor.pinLocationIcon)
            if (iconId != 0) {
                icon.setImageResource(iconId)
            }
        }
    }

    fun bindSuggestNearItem(item: Provider.Vendor.Item?, presenter: VendorsView) {
        item?.apply {
            val suggestNearItem = binding.suggestNearItem
            // A null title is styled as an empty string.
            val stringTitle = title ?: ""
            var addressText = SpannableString(stringTitle)

            // These two spans style the title-only text. When a counter exists, addressText is
            // replaced below by a new SpannableString, and only the counter range of that new text
            // is styled.
            addressText.setSpan(
                ForegroundColorSpan(binding.root.context.color(AppColors.suggestNearItemTitle)),
                0,
                stringTitle.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            addressText.setSpan(
                RelativeSizeSpan(1f),
                0,
                stringTitle.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            if (counter.isNullOrEmpty().not()) {
                val fullText = "$stringTitle    $counter"
                addressText = SpannableString(fullText)
                // The 4 is the four spaces placed between title and counter. For example, title
                // "Venues" (length 6) with counter "25" gives start 10 and end 12.
                val start = stringTitle.length + 4
                val end = (stringTitle.length + 4) + counter.length

                addressText.setSpan(
                    ForegroundColorSpan(binding.root.context.color(AppColors.suggestNearItemCounter)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                addressText.setSpan(
                    RelativeSizeSpan(0.8f),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
            suggestNearItem.text.text = addressText

            suggestNearItem.root.setOnClickListener {
                openItemLink(item, presenter, it)
            }
        }
    }

    fun bindSuggestNearTitle(title: String?) {
        binding.suggestNearTitle.text.text = title
    }

    // Converts the percentage ratio to a 0-5 score truncated to one decimal
    fun getRatingScore(item: Provider.Vendor?): Float {
        item?.reviews?.reviewsRatio?.let {
            // The ratio is a percentage scaled to 0–5 and truncated, not rounded, to one decimal.
            // For example, 87 gives 87*5/100 = 4.35, times 10 is 43.5, toInt gives 43, and 43/10 =
            // 4.3. A missing reviews object or ratio gives 0.
            return (it * 5f / 100 * 10).toInt() / 10f
        }
        return 0f
    }

    companion object {
        fun trackVendorClick(
            presenter: VendorsView,
            item: Provider.Vendor,
            view: View,
        ) {
            // Each Click field is copied from item.trackingParams.click. When trackingParams or
            // click is null, every field is passed as null, and the event is still sent with
            // buttonUrl.
            val url = item.buttonUrl
            presenter.trackEvent(
                url,
                ProvidersTrackingParams(
                    click = Click(
                        item.trackingParams?.click?.companyId,
                        item.trackingParams?.click?.storeFrontId,
                        item.trackingParams?.click?.originId,
                        item.trackingParams?.click?.category,
                        item.trackingParams?.click?.action,
                        item.trackingParams?.click?.label,
                        item.trackingParams?.click?.value,
                        item.trackingParams?.click?.nonInteractor,
                        item.trackingParams?.click?.customDimensions,
                    ),
                ),
            )
        }

        /**
         * This uses the same category · town, province composition as bindDispositionVendor, but
         * is held in a nullable String.
         */
        fun setSectorLocation(item: Provider.Vendor, contentBinding: VendorContentBinding) {
            var fullLocation: String? = ""
            if (item.categoryName.isNullOrEmpty().not()) {
                fullLocation += item.categoryName
            }
            if (item.townName.isNullOrEmpty().not()) {
                fullLocation = if (fullLocation.isNullOrEmpty().not()) {
                    "$fullLocation · ${item.townName}"
                } else {
                    item.townName
                }
                if (item.provinceName.isNullOrEmpty().not()) {
                    fullLocation = if (fullLocation.isNullOrEmpty().not()) {
                        "$fullLocation, ${item.provinceName}"
                    } else {
                        item.provinceName
                    }
                }
            }
            contentBinding.tvSectorLocation.apply {
                if (!fullLocation.isNullOrEmpty()) {
                    // Indent the first line by the width of the view placed before it
                    text = SpannableString(
                        "${if (contentBinding.textLocation.width > 0) {
                            " · " +
                                "$fullLocation"
                        } else fullLocation}",
                    ).also {
                        it.setSpan(
                            LeadingMarginSpan.Standard(contentBinding.textLocation.width, 0),
                            0,
                            it.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                        )
                    }
                    visible()
                } else gone()
            }
        }

        fun openDirectoryLink(
            buttonItem: DirectoryLink,
            presenter: VendorsView?,
            view: View,
        ) {
            // A null or empty URL, or a null presenter, makes the click do nothing.
            buttonItem.url?.run {
                if (isNotEmpty()) {
                    presenter?.openUrl(this)
                }
            }
        }

        fun openItemLink(
            item: Provider.Vendor.Item,
            presenter: VendorsView?,
            view: View,
        ) {
            // This follows the same rule as openDirectoryLink: a null or empty URL, or a null
            // presenter, opens nothing.
            item.url?.run {
                if (isNotEmpty()) {
                    presenter?.openUrl(this)
                }
            }
        }
    }
}
