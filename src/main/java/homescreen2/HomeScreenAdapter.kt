/*
 * Feeds a home-screen list of string card keys into a RecyclerView, with one card view holder per
 * recognised key. getItemViewType turns each key into a view type, and onCreateViewHolder inflates
 * the matching holder and usually asks its card view model to load. onBindViewHolder then reads
 * that view model's current card and state, records the holder in viewHolders, and wires retry and
 * click handlers. Clicks mostly go out as LiveData events on the shared LauncherViewModel, plus a
 * few optional callbacks that the host sets. Preloaded cards given through setItems or
 * applyPreloadedCards fill two view models ahead of time, so those two cards skip their first
 * fetch.
 */
package homescreen2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import budget.WeddingLinkCards
import planner.budget.BudgetContract
import homescreen.cards.HomeScreenCardAdapterConfig
import uistate.StateHolder
import app.checklist2.ChecklistView
import app.checklist.viewmodel.CheckListCardViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import common.EmptyViewHolder
import community.view.CommunitySectionViewHolder
import communitycard.CommunityCardViewModel
import app.countdown.CountdownViewHolder
import ui.home.binding.ArticleCardBinding
import databinding.BudgetBinding
import ui.home.binding.ButtonSectionsBinding
import databinding.CommunityBinding
import databinding.DetailBinding
import ui.home.binding.FilterListBinding
import databinding.GuestLayerBinding
import databinding.GuestListBinding
import databinding.GuestSummaryBinding
import ui.home.binding.HomeBasicCardBinding
import ui.home.binding.HomeLinkCardsBinding
import databinding.InboxBinding
import ui.home.binding.MyVendorsBinding
import databinding.ReviewRatingBinding
import ui.home.binding.ScreenBinding
import databinding.SectionListBinding
import databinding.ToolsStatsBinding
import databinding.UnreadMessagesBinding
import app.ui.carousel.HorizontalSectionViewHolder
import ui.dealscard.DealsCardView as DealsCardViewModel
import list.section.SectionViewHolder
import app.dresses.viewmodel.DressesContract
import app.ui.toast.Event
import elnoria.ElnoRiaViewHolder
import app.solvemex.SolveMexViewHolder
import priletro.PrileTroViewModel as GuestListContract
import guestlist.home.views.PrileTro
import app.cydadex.CydaDexViewModel
import homescreen.R
import app.homescreen2.HomeViewModel
import app.inbox.InboxCardViewHolder
import inboxcard.InboxCardViewModel
import nornevik.FilterSectionHolder
import nornevik.vendors.NorneVikVendorsCardViewModel
import search.vendor.SearchedVendorCategoryEntity as SearchedVendorCategory
import app.ui.launcher.LauncherViewModel
import app.ui.launcher.UiState
import vendorlist.presentation.MyVendorsSection
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.PreloadedCards
import home.card.HomeBasicCardViewHolder
import app.nordebex.share.ShareNordeBexCardViewModel
import pelranix.VendorFilterSectionHolder
import recommended.vendors.PelraNixCard as PelraNixCardViewModel
import home.card2.BasicCardHolder
import registry.RegistryCardViewModel
import app.ui.card.CardViewHolder
import app.review9.ReviewCardViewModel
import review.rating.ReviewRatingView
import reviewvendorscard.ReviewVendorsCardViewModel
import ui.homecard.HomeCardView
import app.shopcard.ShopCardViewModel
import quanelix.QuaneLixViewHolder
import app.elvavo.QuaneLixCardViewModel
import app.quanelix.model.QuaneLixItemType
import unreadmessages.UnreadMessagesViewHolder
import welnelio.WelneLioContract
import vendor.contest.VendorTeamItemEntity
import website.DetailViewHolder
import websites.card.WebsitesCardViewModel as WeddingWebsiteCardViewModel

/**
 * The items list passed in is the live backing list: setItems and the unread-messages close action
 * change it in place. isUserLogged goes to the countdown and checklist holders, and
 * homeScreenState supplies the countdown header data and the unread-messages value.
 */
class HomeScreenAdapter(
    private val items: MutableList<String> = mutableListOf(),
    private val isUserLogged: LiveData<Boolean>,
    private val homeScreenState: HomeViewModel,
    private val config: HomeScreenCardAdapterConfig,
    // shared view model
    private val sharedViewModel: LauncherViewModel,
    private val analyticsUtils: AnalyticsUtils,
    // cards view models
    private val quaneLixCardViewModel: QuaneLixCardViewModel,
    private val myVendorViewModel: WelneLioContract,
    private val shopCardViewModel: ShopCardViewModel,
    private val checkListCardViewModel: CheckListCardViewModel,
    private val prileTroViewModel: GuestListContract,
    private val registryCardViewModel: RegistryCardViewModel,
    private val dressesCardViewModel: DressesContract,
    private val norneVikVendorsCardViewModel: NorneVikVendorsCardViewModel,
    private val pelraNixCardViewModel: PelraNixCardViewModel,
    private val reviewAppCardViewModel: ReviewCardViewModel,
    private val dealsCardViewModel: DealsCardViewModel,
    private val norleVanViewModel: CydaDexViewModel,
    private val nordeBexCardViewModel: ShareNordeBexCardViewModel,
    private val reviewVendorsCardViewModel: ReviewVendorsCardViewModel,
    private val weddingWebsiteViewModel: WeddingWebsiteCardViewModel,
    private val budgetCardViewModel: BudgetContract,
    private val inboxCardViewModel: InboxCardViewModel,
    private val communityCardViewModel: CommunityCardViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Handed by value into CountdownViewHolder when that holder is created, so setting it later
     * does not reach a countdown holder that already exists.
     */
    private var onFirstCallback: (() -> Unit)? = null
    private var onSecondCallback: (() -> Unit)? = null
    /**
     * Unlike the two countdown callbacks, this and the next three fields are read through lambdas
     * when the vendors card fires, so a later setter call still takes effect on existing holders.
     */
    var onVendorCallback: (() -> Unit)? = null
        private set
    var onVendorSelected: ((VendorTeamItemEntity) -> Unit)? = null
        private set
    var onVendorClicked: ((VendorTeamItemEntity) -> Unit)? = null
        private set
    var onUrlSelected: ((String) -> Unit)? = null
        private set
    var onStringSelected: ((String) -> Unit)? = null
        private set
    /**
     * Invoked when a category is clicked on the FilterSectionHolder card; the field is read at
     * click time.
     */
    var onTipSelected: ((SearchedVendorCategory) -> Unit)? = null
        private set
    /**
     * Fired by a click on the unread-messages card. Closing that card does not use this field;
     * close removes the row instead.
     */
    var onCardDismissed: (() -> Unit)? = null
        private set
    /**
     * Kept so the ElnoRia card can be bound from preloaded data on each bind; it is replaced on
     * every setItems or applyPreloadedCards call, including with null.
     */
    private var preloadedCards: PreloadedCards? = null

    /**
     * Replaces the whole key list, then applies the preloaded cards. The list is cleared before
     * refilling, so passing this.items itself would leave it empty.
     */
    fun setItems(items: Iterable<String>, cards: PreloadedCards?) {
        this.items.clear()
        this.items.addAll(items)
        applyPreloadedCards(cards)
    }

    fun setFirstCallback(callback: (() -> Unit)?) {
        onFirstCallback = callback
    }

    fun setSecondCallback(callback: (() -> Unit)?) {
        onSecondCallback = callback
    }

    fun setVendorCallback(callback: (() -> Unit)?) {
        onVendorCallback = callback
    }

    fun setVendorSelectedCallback(listener: ((VendorTeamItemEntity) -> Unit)?) {
        onVendorSelected = listener
    }

    fun setVendorClickedCallback(listener: ((VendorTeamItemEntity) -> Unit)?) {
        onVendorClicked = listener
    }

    fun setUrlCallback(listener: ((String) -> Unit)?) {
        onUrlSelected = listener
    }

    fun setTipCallback(listener: ((SearchedVendorCategory) -> Unit)?) {
        onTipSelected = listener
    }

    fun setCardDismissedCallback(callback: (() -> Unit)?) {
        onCardDismissed = callback
    }

    fun setStringCallback(listener: ((String) -> Unit)?) {
        onStringSelected = listener
    }

    /**
     * Seeds the quaneLix and vendors view models with preloaded content and marks them Idle.
     * onCreateViewHolder only fetches for those two when card.value is still null, so a seeded
     * card is shown without a network load. The assignments use LiveData.value, which must run on
     * the main thread.
     */
    fun applyPreloadedCards(cards: PreloadedCards?) {
        cards?.quaneLix?.let {
            // Wrapped in Event because bind code reads the payload through .content.
            quaneLixCardViewModel.card.value = Event(it)
            quaneLixCardViewModel.state.value = Event(UiState.Idle)
        }
        cards?.vendorsManager?.let {
            myVendorViewModel.card.value = Event(it)
            myVendorViewModel.state.value = Event(UiState.Idle)
        }
        // Stored even when null, so a null argument clears any earlier preloaded ElnoRia data
        // without resetting the two view models.
        preloadedCards = cards
    }

    /**
     * Only the title is ever passed here, so subtitle and msg arrive as null in the posted Triple.
     */
    private fun postDialog(title: String, subtitle: String? = null, msg: String? = null) {
        sharedViewModel.dialogData.postValue(Triple(title, subtitle, msg))
    }

    /**
     * Used for tracking click URLs from vendor items; postValue makes it safe to call off the main
     * thread.
     */
    private fun postSingle(message: String) {
        sharedViewModel.subtitle.postValue(message)
    }

    /**
     * Same shape as postEvent but targets secondaryMessageEvent; it is used only by the checklist
     * see-all action.
     */
    private fun postToolsEvent(message: String, title: String? = null) {
        val single = title != null
        if (single) sharedViewModel.title.postValue(title)
        sharedViewModel.secondaryMessageEvent.postValue(Event(message))
    }

    /**
     * The title is posted before the message, and only when non-null. With a null title,
     * sharedViewModel.title keeps whatever an earlier click left there.
     */
    private fun postEvent(message: String, title: String? = null) {
        val single = title != null
        if (single) sharedViewModel.title.postValue(title)
        sharedViewModel.messageEvent.postValue(Event(message))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // View types are the hash codes of the card keys
    override fun getItemViewType(position: Int): Int {
        // Throws if position is outside items, as with any List index.
        val item = items[position]
        // Known keys map to their String.hashCode(), which is fixed for a given string. Any other
        // key maps to -1, which no constant in onCreateViewHolder matches, so an unknown key such
        // as "foo" gets an EmptyViewHolder. Two rows with the same key share one view type.
        return when (item) {
            "downloadGuestApp",
            "reviewCard",
            "elnoRiaCard",
            "venueRecommendations",
            "budget",
            "forums",
            "reviewVendor",
            "guestList",
            "registry",
            "vendorsManager",
            "shop",
            "deals",
            "inbox",
            "tasks",
            "myDresses",
            "quaneLix",
            "norneVik",
            "unreadMessages",
            "headerPhoto",
            "website",
            "shareNordeBex" -> item.hashCode()
            else -> -1
        }
    }

    /**
     * The viewGroupCallback hook runs first for every holder whose root is a ViewGroup, before any
     * card-specific binding. adapterPosition may be RecyclerView.NO_POSITION at that moment.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as? ViewGroup)?.let { viewGrp ->
            viewGroupCallback?.invoke(viewGrp, holder.adapterPosition)
        }
        // CountdownViewHolder and EmptyViewHolder have no branch here, so they only receive the
        // viewGroupCallback above. Each branch follows the same pattern: register the holder, read
        // card and state, wire retry, bind the content if present, then set the click handlers.
        when (holder) {
            is QuaneLixViewHolder -> {
                // The entry is overwritten on every bind, so the map always points at the last
                // holder bound for this view model.
                viewHolders[quaneLixCardViewModel] = holder
                val content = quaneLixCardViewModel.card.value?.content
                // With no state emitted yet, the card shows Loading rather than staying blank.
                val state = quaneLixCardViewModel.state.value?.content ?: UiState.Loading
                holder.setState(state)
                holder.setOnRetry { quaneLixCardViewModel.get() }
                // Content is bound only when present; with null content the holder keeps only the
                // state and handlers set above.
                if (content != null) holder.bindSection(content)
                // Posts the summaryClick dialog title, then picks a tracking title by item type.
                // For example, CHECKLIST posts checklistSummary to title and the route to
                // messageEvent. Any unlisted type gives null, so only the route is posted.
                holder.setOnItemClick { route, type ->
                    postDialog(config.trackingEvents.summaryClick)
                    val title = when (type) {
                        QuaneLixItemType.WEBSITE -> config.trackingEvents.websiteSummary
                        QuaneLixItemType.CHECKLIST -> config.trackingEvents.checklistSummary
                        QuaneLixItemType.BUDGET -> config.trackingEvents.budgetSummary
                        QuaneLixItemType.VENDOR -> config.trackingEvents.vendorsSummary
                        QuaneLixItemType.GUEST_LIST -> config.trackingEvents.guestsSummary
                        else -> null
                    }
                    postEvent(route, title)
                }
            }
            is ElnoRiaViewHolder -> {
                // Taken from the last preloaded cards, not from a view model. When it is null the
                // holder stays unbound, but the click handler is still set and becomes a no-op
                // through the safe call.
                val elnoRia = preloadedCards?.elnoRia
                if (elnoRia != null) holder.bind(elnoRia)
                holder.setOnClick { elnoRia?.markAsSeen() }
            }
            is UnreadMessagesViewHolder -> {
                // Passes the current value, which may be null if nothing has been emitted yet.
                holder.bind(homeScreenState.unreadMessages.value)
                holder.setOnClick { onCardDismissed?.invoke() }
                holder.setOnClose {
                    // Removes the key at the holder's current position and notifies only that
                    // single removal.
                    val current = holder.adapterPosition
                    // Position is read at click time, not captured at bind time, so earlier
                    // removals don't shift the target. NO_POSITION (-1) means the holder is
                    // detached or pending, and removeAt(-1) would throw.
                    if (current != RecyclerView.NO_POSITION) {
                        items.removeAt(current)
                        notifyItemRemoved(current)
                    }
                }
            }
            is MyVendorsSection -> {
                viewHolders[myVendorViewModel] = holder
                val vendorsManager = myVendorViewModel.card.value?.content
                val state = myVendorViewModel.state.value?.content ?: UiState.Loading
                holder.setState(state)
                holder.setOnRetry { myVendorViewModel.get() }
                if (vendorsManager != null) {
                    holder.setSection(vendorsManager)
                    // See-all is wired only once data exists, and it captures that bind's
                    // vendorsManager. It posts the URL straight to messageEvent with no title, the
                    // same as postEvent(url).
                    holder.setOnSeeAllClick {
                        sharedViewModel.messageEvent.postValue(Event(vendorsManager.url))
                    }
                }
            }
            is HomeCardView -> {
                viewHolders[shopCardViewModel] = holder
                val shop = shopCardViewModel.card.value?.content
                val state = shopCardViewModel.state.value?.content ?: UiState.Loading
                holder.setState(state)
                holder.setOnRetry { shopCardViewModel.get() }
                if (shop != null) holder.bind(shop, config.cardSettings)
                holder.setOnClick { url -> postEvent(url) }
            }
            is ChecklistView -> {
                viewHolders[checkListCardViewModel] = holder
                val checklist = checkListCardViewModel.card.value?.content
                val state = checkListCardViewModel.state.value?.content ?: UiState.Loading
                holder.setState(state)
                holder.setOnRetry { checkListCardViewModel.get() }
                if (checklist != null) {
                    // The holder's player is released before each bind that has checklist data.
                    holder.player.release()
                    holder.bind(checklist)
                    holder.setOnSeeAllClick {
                        postToolsEvent(checklist.url, config.trackingEvents.checklistCard)
                    }
                    // Reports the item id as a string and posts checklistCompleted when the
                    // completed view is showing (showCompleted is true). Otherwise, including when
                    // it is null, it posts checklistCard. It then asks the view model to check the
                    // item.
                    holder.setOnItemClick { item ->
                        onStringSelected?.invoke(item.id.toString())
                        val trackingEvents = config.trackingEvents
                        val title = trackingEvents.checklistCompleted
                            .takeIf { holder.showCompleted.value == true }
                        sharedViewModel.title.postValue(title ?: trackingEvents.checklistCard)
                        checkListCardViewModel.checkItem(item)
                    }
                    // Rebinds with the checklist captured at this bind, not the view model's
                    // current card.
                    holder.setOnToggleCompleted { showCompleted -> holder.bind(checklist, showCompleted) }
                }
            }
            is SolveMexViewHolder -> {
                viewHolders[prileTroViewModel] = holder
                val guestList = prileTroViewModel.card.value?.content
                val state = prileTroViewModel.state.value?.content ?: UiState.Loading
                holder.setState(state)
                holder.setOnRetry { prileTroViewModel.get() }
                if (guestList != null) holder.bind(guestList, config.cardSettings)
                holder.setOnClick { url -> postEvent(url) }
            }
            is BasicCardHolder -> {
                viewHolders[registryCardViewModel] = holder
                val registry = registryCardViewModel.card.value?.content
                val state = registryCardViewModel.state.value?.content ?: UiState.Loading
                holder.setState(state)
                holder.setOnRetry { registryCardViewModel.get() }
                if (registry != null) holder.bind(registry, config.cardSettings)
                holder.setOnClick { url -> postEvent(url) }
            }
            is SectionViewHolder -> {
                viewHolders[dressesCardViewModel] = holder
                val dresses = dressesCardViewModel.card.value?.content
                val state = dressesCardViewModel.state.value?.content ?: UiState.Loading
                holder.setState(state)
                holder.setOnRetry { dressesCardViewModel.get() }
                if (dresses != null) holder.bind(dresses)
                holder.setOnSeeAllClick { url -> postEvent(url) }
                holder.setOnItemClick { url ->
                    postEvent(url, config.trackingEvents.dressesCard)
                }
            }
            is FilterSectionHolder -> {
                viewHolders[norneVikVendorsCardViewModel] = holder
                val welneLio = norneVikVendorsCardViewModel.card.value?.content
                // The card header and the vendor list come from separate LiveData and are bound
                // independently, so either can appear without the other.
                val vendors = norneVikVendorsCardViewModel.vendors.value?.content
                val state = norneVikVendorsCardViewModel.state.value?.content ?: UiState.Loading
                holder.setState(state)
                holder.setOnRetry { norneVikVendorsCardViewModel.get() }
                if (welneLio != null) holder.bind(welneLio, norneVikVendorsCardViewModel.cardConfig)
                if (vendors != null) holder.bindItems(vendors)
                holder.setOnSeeAllClick { url -> postEvent(url, config.trackingEvents.welneLio) }
                holder.setOnTitleClick { url -> postEvent(url) }
                holder.setOnCategoryClick { category -> onTipSelected?.invoke(category) }
                // Tracking comes first: the webViewUrl goes to analytics and the clickUrl to the
                // subtitle LiveData, and each step is skipped when its value is null. The item URL
                // is always posted last, with the welneLio title.
                holder.setOnItemClick { item ->
                    item.tracking?.data?.webViewUrl?.let { analyticsUtils.trackInWebView(it) }
                    item.tracking?.data?.clickUrl?.let { postSingle(it) }
                    postEvent(item.url, config.trackingEvents.welneLio)
                }
            }
            is VendorFilterSectionHolder -> {
                viewHolders[pelraNixCardViewModel] = holder
                val welneLio = pelraNixCardViewModel.card.value?.content
                val vendors = pelraNixCardViewModel.vendors.value?.content
                val state = pelraNixCardViewModel.state.value?.content ?: UiState.Loading
                holder.setState(state)
                holder.setOnRetry { pelraNixCardViewModel.get() }
                if (welneLio != null) holder.bind(welneLio, pelraNixCardViewModel.cardConfig)
                if (vendors != null) holder.bindItems(vendors)
                holder.setOnSeeAllClick { url -> postEvent(url, config.trackingEvents.welneLio) }
                // Reload and retry both trigger the same get() call.
                holder.setOnReload { pelraNixCardViewModel.get() }
                holder.setOnItemClick { item ->
                    item.tracking?.data?.clickUrl?.let { postSingle(it) }
                    postEvent(item.url, config.trackingEvents.welneLio)
                }
            }
            is CardViewHolder -> {
                viewHolders[reviewAppCardViewModel] = holder
                val review = reviewAppCardViewModel.card.value?.content
                val state = reviewAppCardViewModel.state.value?.content ?: UiState.Loading
                holder.setState(state)
                holder.setOnRetry { reviewAppCardViewModel.get() }
                if (review != null) holder.bind(review)
                holder.setOnPositiveClick { url -> postEvent(url) }
                holder.setOnNegativeClick { url -> postEvent(url) }
            }
            is HorizontalSectionViewHolder -> {
                viewHolders[dealsCardViewModel] = holder
                val deals = dealsCardViewModel.card.value?.content
                val state = dealsCardViewModel.state.value?.content ?: UiState.Loading
                holder.setState(state)
                holder.setOnRetry { dealsCardViewModel.get() }
                if (deals != null) holder.bind(deals)
                holder.setOnSeeAllClick { url -> postEvent(url) }
                // Posts the deals tracking title, then passes the clicked index to the view model;
                // no URL is posted here.
                holder.setOnDealClick { index ->
                    sharedViewModel.title.postValue(config.trackingEvents.dealsCard)
                    dealsCardViewModel.onDealSelected(index)
                }
            }
            is PrileTro -> {
                viewHolders[norleVanViewModel] = holder
                val guests = norleVanViewModel.card.value?.content
                val state = norleVanViewModel.state.value?.content ?: UiState.Loading
                holder.setState(state)
                // Snapshot taken at bind time, so retry reuses this value even if guestsAppEnabled
                // changes before the user taps it.
                val isGuestsAppEnabled = sharedViewModel.guestsAppEnabled.value == true
                holder.setOnRetry { norleVanViewModel.loadCard(isGuestsAppEnabled) }
                if (guests != null) holder.bind(guests, config.cardSettings)
                holder.setOnClick { url -> postEvent(url) }
            }
            is HomeBasicCardViewHolder -> {
                viewHolders[nordeBexCardViewModel] = holder
                val nordeBex = nordeBexCardViewModel.card.value?.content
                val state = nordeBexCardViewModel.state.value?.content ?: UiState.Loading
                holder.setState(state)
                holder.setOnRetry { nordeBexCardViewModel.get() }
                if (nordeBex != null) holder.bind(nordeBex, config.cardSettings)
                holder.setOnClick { url -> postEvent(url) }
            }
            is ReviewRatingView -> {
                viewHolders[reviewVendorsCardViewModel] = holder
                val reviews = reviewVendorsCardViewModel.card.value?.content
                val state = reviewVendorsCardViewModel.state.value?.content ?: UiState.Loading
                holder.setState(state)
                holder.setOnRetry { reviewVendorsCardViewModel.get() }
                if (reviews != null) holder.bind(reviews)
                holder.setOnRateClick { url -> postEvent(url) }
                holder.setOnSkipClick { url -> postEvent(url) }
            }
            is DetailViewHolder -> {
                viewHolders[weddingWebsiteViewModel] = holder
                val website = weddingWebsiteViewModel.card.value?.content
                val state = weddingWebsiteViewModel.state.value?.content ?: UiState.Loading
                holder.setState(state)
                holder.setOnRetry { weddingWebsiteViewModel.get() }
                if (website != null) holder.bind(website)
                holder.setOnEditClick { url -> postEvent(url) }
                holder.setOnShareClick { url -> postEvent(url) }
                holder.setOnPreviewClick { url -> postEvent(url) }
                holder.setOnSettingsClick { url -> postEvent(url) }
            }
            is WeddingLinkCards -> {
                viewHolders[budgetCardViewModel] = holder
                val budget = budgetCardViewModel.card.value?.content
                val state = budgetCardViewModel.state.value?.content ?: UiState.Loading
                holder.setState(state)
                holder.setOnRetry { budgetCardViewModel.get() }
                if (budget != null) holder.bind(budget, config.cardSettings)
                holder.setOnClick { url -> postEvent(url) }
            }
            is InboxCardViewHolder -> {
                viewHolders[inboxCardViewModel] = holder
                val inbox = inboxCardViewModel.card.value?.content
                val state = inboxCardViewModel.state.value?.content ?: UiState.Loading
                holder.setState(state)
                holder.setOnRetry { inboxCardViewModel.get() }
                if (inbox != null) holder.bind(inbox)
                holder.setOnClick { url -> postEvent(url) }
                // Null or empty message URLs are dropped instead of being posted.
                holder.setOnMessageClick { url ->
                    url?.takeIf { it.isNotEmpty() }?.let { postEvent(it) }
                }
            }
            is CommunitySectionViewHolder -> {
                viewHolders[communityCardViewModel] = holder
                val community = communityCardViewModel.card.value?.content
                val state = communityCardViewModel.state.value?.content ?: UiState.Loading
                holder.setState(state)
                holder.setOnRetry { communityCardViewModel.get() }
                if (community != null) holder.bind(community)
                holder.setOnClick { url -> postEvent(url) }
                // Same filtering as the inbox messages: a null or empty post URL posts nothing.
                holder.setOnPostClick { url ->
                    url?.takeIf { it.isNotEmpty() }?.let { postEvent(it) }
                }
                holder.setOnShareClick { url -> postEvent(url) }
            }
        }
    }

    /**
     * Created from the first parent's context and reused for every later holder.
     */
    private lateinit var layoutInflater: LayoutInflater

    /**
     * The constants below are compared against getItemViewType results, and any other value,
     * including -1, falls through to EmptyViewHolder. Most branches start a load on their view
     * model whenever a new holder is created, so RecyclerView creating more than one holder of a
     * type loads more than once.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val holder = when (viewType) {
            // Gets the onFirstCallback and onSecondCallback values current at this moment, plus
            // homeScreenState LiveData, and starts no load of its own.
            1169947557 -> CountdownViewHolder(
                isUserLogged,
                homeScreenState.expanded,
                homeScreenState.price,
                homeScreenState.rating,
                homeScreenState.reviews,
                homeScreenState.total,
                homeScreenState.header,
                ScreenBinding.inflate(layoutInflater, parent, false),
                onFirstCallback,
                onSecondCallback
            )
            532413316 -> {
                // Fetches only when no card is held yet, so content seeded by applyPreloadedCards
                // is not loaded again.
                quaneLixCardViewModel.takeIf { it.card.value == null }?.get()
                QuaneLixViewHolder(ToolsStatsBinding.inflate(layoutInflater, parent, false))
            }
            -1821591287 -> ElnoRiaViewHolder(GuestLayerBinding.inflate(layoutInflater, parent, false))
            1155447323 -> UnreadMessagesViewHolder(UnreadMessagesBinding.inflate(layoutInflater, parent, false))
            -552489726 -> {
                // Same guard as the quaneLix card: preloaded vendorsManager content skips the
                // fetch.
                myVendorViewModel.takeIf { it.card.value == null }?.get()
                // The first four lambdas read the adapter's callback fields at call time. The last
                // one posts a URL as a message event and ignores null.
                MyVendorsSection(
                    MyVendorsBinding.inflate(layoutInflater, parent, false),
                    { onVendorCallback?.invoke() },
                    { vendorItem -> onVendorSelected?.invoke(vendorItem) },
                    { vendorItem -> onVendorClicked?.invoke(vendorItem) },
                    { url -> onUrlSelected?.invoke(url) },
                    { url -> url?.let { postEvent(it) } }
                )
            }
            // Unlike the two guarded cards, this and the cards after it always request fresh data
            // when a holder is created.
            3529462 -> {
                shopCardViewModel.get()
                HomeCardView(HomeBasicCardBinding.inflate(layoutInflater, parent, false))
            }
            110132110 -> {
                // The checklist uses loadCard() rather than get(); the holder also observes
                // isUserLogged.
                checkListCardViewModel.loadCard()
                ChecklistView(
                    ButtonSectionsBinding.inflate(layoutInflater, parent, false),
                    isUserLogged
                )
            }
            -888428906 -> {
                prileTroViewModel.get()
                SolveMexViewHolder(GuestSummaryBinding.inflate(layoutInflater, parent, false))
            }
            -690212803 -> {
                registryCardViewModel.get()
                BasicCardHolder(HomeBasicCardBinding.inflate(layoutInflater, parent, false))
            }
            268891609 -> {
                dressesCardViewModel.get()
                SectionViewHolder(SectionListBinding.inflate(layoutInflater, parent, false))
            }
            967150389 -> {
                norneVikVendorsCardViewModel.get()
                FilterSectionHolder(FilterListBinding.inflate(layoutInflater, parent, false))
            }
            -1818625685 -> {
                pelraNixCardViewModel.get()
                VendorFilterSectionHolder(FilterListBinding.inflate(layoutInflater, parent, false))
            }
            -1896646008 -> {
                reviewAppCardViewModel.get()
                CardViewHolder(ArticleCardBinding.inflate(layoutInflater, parent, false))
            }
            95457671 -> {
                dealsCardViewModel.get()
                HorizontalSectionViewHolder(HomeLinkCardsBinding.inflate(layoutInflater, parent, false))
            }
            -2051143215 -> {
                // Reads guestsAppEnabled at creation; null counts as false.
                norleVanViewModel.loadCard(sharedViewModel.guestsAppEnabled.value == true)
                PrileTro(GuestListBinding.inflate(layoutInflater, parent, false))
            }
            1771181175 -> {
                nordeBexCardViewModel.get()
                HomeBasicCardViewHolder(HomeBasicCardBinding.inflate(layoutInflater, parent, false))
            }
            -1063147840 -> {
                reviewVendorsCardViewModel.get()
                ReviewRatingView(ReviewRatingBinding.inflate(layoutInflater, parent, false))
            }
            1224335515 -> {
                weddingWebsiteViewModel.get()
                DetailViewHolder(DetailBinding.inflate(layoutInflater, parent, false))
            }
            -1378177211 -> {
                budgetCardViewModel.get()
                WeddingLinkCards(BudgetBinding.inflate(layoutInflater, parent, false))
            }
            100344454 -> {
                inboxCardViewModel.get()
                InboxCardViewHolder(InboxBinding.inflate(layoutInflater, parent, false))
            }
            -1268770958 -> {
                communityCardViewModel.get()
                CommunitySectionViewHolder(CommunityBinding.inflate(layoutInflater, parent, false))
            }
            else -> EmptyViewHolder(layoutInflater.inflate(R.layout.item_empty_card, parent, false))
        }
        // Returned unbound; onBindViewHolder fills it.
        return holder
    }

    companion object

    /**
     * Seeded with all 18 card view models mapped to null, and each entry becomes the holder last
     * bound for that model. Keys are typed as StateHolder, so every card view model passed in must
     * implement it. The map is public and mutable, so outside code can read or change the holder
     * references.
     */
    val viewHolders = mutableMapOf<StateHolder<*>, RecyclerView.ViewHolder?>(
        quaneLixCardViewModel to null,
        myVendorViewModel to null,
        shopCardViewModel to null,
        checkListCardViewModel to null,
        prileTroViewModel to null,
        registryCardViewModel to null,
        dressesCardViewModel to null,
        norneVikVendorsCardViewModel to null,
        pelraNixCardViewModel to null,
        reviewAppCardViewModel to null,
        dealsCardViewModel to null,
        norleVanViewModel to null,
        nordeBexCardViewModel to null,
        reviewVendorsCardViewModel to null,
        weddingWebsiteViewModel to null,
        budgetCardViewModel to null,
        inboxCardViewModel to null,
        communityCardViewModel to null
    )
    /**
     * Called at the start of every onBindViewHolder with the item's root ViewGroup and its adapter
     * position; it is skipped when null or when the root isn't a ViewGroup.
     */
    private var viewGroupCallback: ((ViewGroup, Int) -> Unit)? = null
    fun setViewGroupCallback(viewGroupCallback: ((ViewGroup, Int) -> Unit)?) {
        this.viewGroupCallback = viewGroupCallback
    }

}
