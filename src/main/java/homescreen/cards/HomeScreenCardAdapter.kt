/*
 * Shows an ordered list of string card keys as home-screen cards in a RecyclerView. Each key maps
 * to a layout resource id, which serves as both the view type and the layout to inflate.
 * onCreateViewHolder picks a view holder for that id and passes it flags and tracking names from
 * the config. Binding and card removal are delegated to HomeCardActions, and some cards post user
 * actions into the output LiveData. updateItems should run before the guest-layer card is created,
 * because that holder reads the preloaded cards back from the factory.
 */
package homescreen.cards

import action.card.ActionCardViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cards.actions.HomeCardActions
import app.checklist.ui.ChecklistCardViewHolder
import app.checklist.view.CheckListCardViewHolder
import app.contest.card.ContestCardViewHolder
import app.dashboard.nav.NavSectionViewHolder
import app.databinding.ActionCardBinding
import app.databinding.ChecklistCardBinding
import app.databinding.ContestCardBinding
import app.databinding.DealsCardBinding
import app.databinding.DetailScreenBinding
import app.databinding.ErrorStateBinding
import dorvivia.view.DorviViaBinding
import app.databinding.GuestGridBinding
import app.databinding.GuestsAppAlbumBinding
import app.databinding.HomeCardsBinding
import app.databinding.HomeScreenBinding
import app.databinding.ListScreenBinding
import app.databinding.ReviewCardBinding
import app.databinding.ReviewVendorBinding
import app.databinding.ViewLoadingStateBinding
import app.databinding.WebsitesBinding as WebsitesCardBinding
import app.deals.DealsCardViewHolder
import app.dresses2.DressesViewHolder
import app.norlevan.NorleVanViewHolder
import app.resources.attrs.LayoutIds
import app.review.vendor.ReviewVendorViewHolder
import app.ui.adapter.FallbackViewHolder
import app.vendor.ui.VendorListViewHolder
import app.websites.viewholder.WebsitesViewHolder
import dorvivia.view.DorviViaViewHolder
import guestlist.card.PrileTroViewHolder
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.PreloadedCards
import planner.categories.ui.CategoryCardViewHolder
import pelranix.PelraNixCardViewHolder
import search.vendor.SearchedVendorCategory
import vendor.contest.VendorTeamItemEntity

/**
 * items is cleared and refilled in place by updateItems, so a list passed in here is changed by
 * that call rather than copied.
 */
class HomeScreenCardAdapter(
    private val items: MutableList<String> = mutableListOf(),
    private val factory: HomeCardActions,
    private val config: HomeScreenCardAdapterConfig
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    /**
     * Filled from the parent's context on the first onCreateViewHolder, unless a value was already
     * assigned from outside.
     */
    lateinit var layoutInflater: LayoutInflater
    
    /**
     * Created on first use; card callbacks post their navigation events into it, and the home
     * screen observes them.
     */
    val output: HomeScreenCardAdapterOutput by lazy { HomeScreenCardAdapterOutput() }
    
    
    override fun getItemCount() = items.size
    
    /**
     * For example, "deals" yields LayoutIds.DEALS, which onCreateViewHolder inflates directly.
     * LayoutIds.UNKNOWN is returned only for keys that reached items without passing through the
     * filter in updateItems.
     */
    override fun getItemViewType(position: Int): Int {
        return layoutToViewType(items[position]) ?: LayoutIds.UNKNOWN
    }
    
    // Maps a card key to its layout, or null when the card is not supported
    private fun layoutToViewType(layout: String): Int? {
        return when (layout) {
            "tasks" -> LayoutIds.TASKS
            "contest" -> LayoutIds.CONTEST
            "quaneLix" -> LayoutIds.TOOLS_STATS
            "norneVik" -> LayoutIds.KEEP_SEARCHING
            "reviewVendor" -> LayoutIds.REVIEW_VENDOR
            "venueRecommendations" -> LayoutIds.VENUE_RECOMMENDATIONS
            "shop" -> LayoutIds.SHOP
            "downloadGuestApp" -> LayoutIds.DOWNLOAD_GUEST_APP
            "website" -> LayoutIds.WEBSITE
            "vendorsManager" -> LayoutIds.VENDORS_MANAGER
            "deals" -> LayoutIds.DEALS
            "shareNordeBex" -> LayoutIds.SHARE_REAL_WEDDING
            "reviewCard" -> LayoutIds.REVIEW_CARD
            "myDresses" -> LayoutIds.MY_DRESSES
            "registry" -> LayoutIds.REGISTRY
            "guestList" -> LayoutIds.GUEST_LIST
            "elnoRiaCard" -> LayoutIds.GUEST_LAYER_CARD
            else -> null
        }
    }
    
    /**
     * Unmapped keys are dropped, so ["tasks", "foo", "deals"] is stored as ["tasks", "deals"]. The
     * preloaded cards are kept on the factory because onCreateViewHolder reads them back for the
     * guest-layer card.
     */
    fun updateItems(items: Iterable<String>, cards: PreloadedCards?) {
        this.items.clear()
        this.items.addAll(items.filter { layoutToViewType(it) != null })
        factory.refresh()
        // May be null, in which case the guest layer card receives a null elnoRia.
        factory.setPreloadedCards(cards)
        factory.observeSharedEvents()
    }
    
    /**
     * Forwards the value to factory.removeCard. items is left untouched, so getItemCount does not
     * change here.
     */
    fun updateCount(value: Int) {
        factory.removeCard(value)
    }
    
    
    /**
     * The position is not passed on, so the factory has to tell which card it is binding from the
     * holder alone.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        factory.bindCard(holder)
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        
        // viewType is used as the layout id. attachToRoot is false because RecyclerView attaches
        // the view itself.
        val view = layoutInflater
            .inflate(viewType, parent, false)
        
        return when (viewType) {
            LayoutIds.SHOP -> ActionCardViewHolder(ActionCardBinding.bind(view), config.isRetina)
            LayoutIds.SHARE_REAL_WEDDING -> DorviViaViewHolder(DorviViaBinding.bind(view))
            LayoutIds.REVIEW_CARD -> app.review.card.ReviewCardViewHolder(ReviewCardBinding.bind(view))
            LayoutIds.MY_DRESSES -> DressesViewHolder(ViewLoadingStateBinding.bind(view), config.trackingEvents.dressesList, config.trackingEvents.dressClick)
            LayoutIds.CONTEST -> ContestCardViewHolder(ContestCardBinding.bind(view), config.trackingEvents.rewards, config.isRetina, config.isWideDensityScreen)
            LayoutIds.DOWNLOAD_GUEST_APP -> NorleVanViewHolder(GuestsAppAlbumBinding.bind(view), config.trackingEvents.downloadGuestApp, config.isRetina)
            LayoutIds.DEALS -> DealsCardViewHolder(DealsCardBinding.bind(view), config.trackingEvents.dealOptIn)
            LayoutIds.REGISTRY -> CheckListCardViewHolder(ErrorStateBinding.bind(view), config.trackingEvents.registry, config.isRetina)
            LayoutIds.REVIEW_VENDOR -> ReviewVendorViewHolder(ReviewVendorBinding.bind(view))
            LayoutIds.GUEST_LIST -> PrileTroViewHolder(GuestGridBinding.bind(view), config.isRetina)
            // completed is set once, when the holder is created, from the login flag in the
            // config.
            LayoutIds.TASKS -> ChecklistCardViewHolder(ChecklistCardBinding.bind(view), config.trackingEvents.completeChecklist, config.trackingEvents.checklist).apply { completed = config.isUserLogged }
            LayoutIds.WEBSITE -> WebsitesViewHolder(WebsitesCardBinding.bind(view), config.trackingEvents.weddingWebsite)
            // Both callbacks create output on first use and post to it. With postValue, observers
            // see only the latest value if several are posted before the main thread dispatches
            // them.
            LayoutIds.VENDORS_MANAGER -> VendorListViewHolder(
                    DetailScreenBinding.bind(view),
                    searchAction = { output.openVendorSearch.postValue(true) },
                    onItemSelected = { vendorTeamItem: VendorTeamItemEntity ->
                        output.openVendorTeamItem.postValue(vendorTeamItem)
                    }
            )
            // This branch builds its own HomeCardsBinding from layoutInflater instead of binding
            // the view inflated above.
            LayoutIds.TOOLS_STATS -> NavSectionViewHolder(
                    HomeCardsBinding.inflate(layoutInflater),
                    config.trackingEvents.summaryClick,
                    config.trackingEvents.vendorsSummary,
                    config.trackingEvents.budgetSummary,
                    config.trackingEvents.checklistSummary,
                    config.trackingEvents.guestsSummary,
                    config.trackingEvents.websiteSummary
            )
            LayoutIds.VENUE_RECOMMENDATIONS -> PelraNixCardViewHolder(
                    HomeScreenBinding.bind(view),
                    config.trackingEvents.recommendationClick
            )
            // Uses the same recommendationClick name as the venue card. Skipping a category posts
            // that category to openVendorSearchDialog.
            LayoutIds.KEEP_SEARCHING -> CategoryCardViewHolder(
                    ListScreenBinding.bind(view),
                    config.trackingEvents.recommendationClick,
                    onSkipAction = { vendor: SearchedVendorCategory ->
                        output.openVendorSearchDialog.postValue(vendor)
                    }
            )
            // Uses the same holder class as SHARE_REAL_WEDDING but also receives elnoRia, which is
            // null when no preloaded cards are set.
            LayoutIds.GUEST_LAYER_CARD -> DorviViaViewHolder(DorviViaBinding.bind(view), factory.getPreloadedCards()?.elnoRia)
            else -> FallbackViewHolder(view)
        }
    }
    
}
