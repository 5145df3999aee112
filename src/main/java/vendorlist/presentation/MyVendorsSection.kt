/*
 * Fills the "my vendors" home section, a view holder built on SkeletonViewHolder. The constructor
 * wires the search button, sets up the list's adapter, grid span and page snapping, and sets a
 * default title. bindMyVendors then fills the header progress text and bar, the CTA button, the
 * list items and an optional contest banner from a VendorTeamEntity. Clicks go to the constructor
 * callbacks, except the CTA, which goes through the mutable browseCallback and does nothing while
 * it is null.
 */
package vendorlist.presentation

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.bravatec.android.lib.android.extensions.html
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import app.guestlist.suggestions.GuestSuggestionAdapter
import app.resources2.Dimens
import app.resources2.StringResources
import app.ui.skeleton.SkeletonViewHolder
import ui.home.binding.MyVendorsBinding
import ui.home.binding.MyVendorsHeaderBinding
import vendor.contest.ContestVendorsEntity
import vendor.contest.VendorTeamEntity
import vendor.contest.VendorTeamItemEntity

class MyVendorsSection(
  private val viewBinding: MyVendorsBinding,
  private val searchAction: () -> Unit,
  private val onItemSelected: (VendorTeamItemEntity) -> Unit,
  private val onPlusAction: (VendorTeamItemEntity) -> Unit,
  private val onBrowseAction: (String) -> Unit,
  private val onClickBanner: (String?) -> Unit
) : SkeletonViewHolder(
  viewBinding.root,
  viewBinding.content,
  viewBinding.root.resources.getDimensionPixelOffset(Dimens.header_extra_padding)
) {
  /**
   * The CTA reads this when it is clicked, not when it is bound, so it can be set or replaced
   * after bindMyVendors.
   */
  var browseCallback: ((String) -> Unit)? = null
  private val spanCount = 3
  private val adapter: GuestSuggestionAdapter by lazy {
    // Uses a screen width of 0 if the resources or display metrics are null.
    GuestSuggestionAdapter(
      screenWidthInPx = viewBinding.root.resources?.displayMetrics?.widthPixels ?: 0,
      onItemSelected = onItemSelected,
      onPlusAction = onPlusAction,
      onBrowseAction = onBrowseAction
    )
  }

  init {
    viewBinding.viewMyVendorsHeaderV2.search.setSafeOnClickListener { searchAction() }

    with(viewBinding.list) {
      adapter = this@MyVendorsSection.adapter
      (layoutManager as? GridLayoutManager)?.spanCount = spanCount
      setHasFixedSize(true)
    }
    PagerSnapHelper().attachToRecyclerView(viewBinding.list)

    setSkeletonTitle(viewBinding.root.context.getString(StringResources.my_vendors_title))
  }

  fun bindMyVendors(myVendors: VendorTeamEntity) {
    with(viewBinding) {
      viewMyVendorsHeaderV2.bindHeader(
        title = myVendors.title,
        numCompleted = myVendors.bookedVendorCount,
        numTotal = myVendors.totalVendorCount
      )
      ctlButton.text = myVendors.ctlButtonTitle
      ctlButton.setSafeOnClickListener {
        browseCallback?.invoke(myVendors.ctlButtonUrl)
      }
      // An empty item list skips setItems, so the adapter keeps the items it already had.
      if (myVendors.items.isNotEmpty()) adapter.setItems(myVendors.items)

      // Shows the banner only when the contest text is non-empty; its click passes the link URL,
      // which may be null.
      bannerContest.visibleOrGone(!myVendors.contest?.text.isNullOrEmpty())
      if (!myVendors.contest?.text.isNullOrEmpty()) {
        bindBanner(banner = myVendors.contest)
        bannerContest.setSafeOnClickListener {
          onClickBanner.invoke(myVendors.contest?.link?.url)
        }
      }
    }
  }

  private fun MyVendorsHeaderBinding.bindHeader(title: String?, numCompleted: Int, numTotal: Int) {
    title?.let { setSkeletonTitle(it) }
    val completed = root.resources.getString(StringResources.vendors_progress, numCompleted, numTotal)
    status.text = when {
      // For example, 0 of 5 booked shows the prefix string before the formatted progress; any
      // other count shows only the formatted progress.
      numCompleted == 0 -> "${root.resources.getString(StringResources.vendors_progress_prefix)} $completed"
      else -> completed
    }
    counter.max = numTotal
    counter.progress = numCompleted
  }

  private fun bindBanner(banner: ContestVendorsEntity?) {
    banner?.let {
      viewBinding.textContests.html("${it.text} ${it.link?.title}")
    }
  }
}
