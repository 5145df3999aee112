/*
 * Binds one vendor category row: images, the category title, an optional subtitle, a favorites
 * footer, and an end icon whose image, tint and click depend on canAdd. bind runs the per-part
 * binders first, then wires the row and end-icon clicks, then sets the accessibility descriptions
 * through the VendorRowAccessibility default. The row and add callbacks are passed in on each
 * bind, while the browse callback is fixed at construction.
 */
package vendorlist.presentation

import android.graphics.Typeface
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.loadMipmap
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import app.resources2.ColorResources
import app.resources2.DrawableRes
import ui.home.binding.VendorItemBinding
import vendor.contest.VendorTeamItemEntity

class VendorViewHolder(
  val viewBinding: VendorItemBinding,
  private val onBrowseAction: (String) -> Unit
) : RecyclerView.ViewHolder(viewBinding.root), VendorRowAccessibility {

  fun bind(
    vendor: VendorTeamItemEntity,
    onItemSelected: (VendorTeamItemEntity) -> Unit,
    onPlusAction: (VendorTeamItemEntity) -> Unit
  ) {
    with(viewBinding) {
      bindImages(vendor = vendor)
      bindTitle(vendor = vendor)
      bindSubtitle(vendor = vendor)
      bindFooter(vendor = vendor)
      bindEndIcon(vendor = vendor)

      root.setSafeOnClickListener { onItemSelected(vendor) }
      if (vendor.canAdd) {
        endIcon.setSafeOnClickListener { onPlusAction(vendor) }
      } else {
        // Removes the listener so a recycled row that could add before no longer calls
        // onPlusAction.
        endIcon.setOnClickListener(null)
      }
      // Runs after bindFooter has set counter.text, because the counter's description reads that
      // text.
      applyAccessibility(
        vendorCategory = vendor.categoryDescription,
        canAdd = vendor.canAdd
      )
    }
  }

  private fun bindTitle(vendor: VendorTeamItemEntity) {
    with(viewBinding.title) {
      setText(vendor.categoryDescription)

      // Builds on the current typeface with the chosen style: normal when adding is possible, bold
      // otherwise.
      setTypeface(Typeface.create(typeface, if (vendor.canAdd) Typeface.NORMAL else Typeface.BOLD))
    }
  }

  private fun bindSubtitle(vendor: VendorTeamItemEntity) {
    with(viewBinding.lblToBook) {
      setText(vendor.title)
      visibleOrGone(vendor.title.isNotEmpty())
    }
  }

  private fun bindEndIcon(vendor: VendorTeamItemEntity) {
    with(viewBinding.endIcon) {
      setImageResource(
        if (vendor.canAdd) {
          DrawableRes.end_icon_can_add
        } else {
          DrawableRes.end_icon_cannot_add
        }
      )

      setColorFilter(
        context.color(
          if (vendor.canAdd) {
            ColorResources.primary
          } else {
            ColorResources.checkGREEN
          }
        )
      )
    }
  }

  private fun bindFooter(vendor: VendorTeamItemEntity) {
    with(viewBinding) {

      // The extra container shows only when there is no subtitle. The heart, dot and counter show
      // only when numFavorites is above 0, so a count of 0 hides all three.
      extraContainer.visibleOrGone(vendor.title.isEmpty())
      heart.visibleOrGone(vendor.numFavorites > 0)
      interpunct.visibleOrGone(vendor.numFavorites > 0)
      counter.visibleOrGone(vendor.numFavorites > 0)
      counter.text = vendor.numFavorites.toString()
      browse.setSafeOnClickListener { onBrowseAction(vendor.categoryUrl) }
    }
  }

  private fun bindImages(vendor: VendorTeamItemEntity) {
    with(viewBinding) {
      categoryIcon.loadMipmap(vendor.categoryThumb)
      image.loadUrl(vendor.imageUrl)
    }
  }
}
