/*
 * Connects each home-screen card view holder to its view model and loads a card's data only once
 * the card is near the visible area. bindCard picks a bind method by holder type. Each bind method
 * observes the model's state and card LiveData, installs retry actions and calls registerHolder.
 * registerHolder appends the holder, its state LiveData and its load action to cardHolders, and
 * checkVisibility uses the list index as the adapter position, running the load action when the
 * card is in range and still Loading. After observeSharedEvents is called, events from
 * sharedViewModel recheck or reset the registered cards, and every card click reaches the screen
 * as values posted by launchUrl or launchUrlWithSession.
 */
package app.cards.actions

import app.resources.attrs.LayoutIds
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import banner.BannerCard
import bannercard.BannerCardViewHolder
import bannercard.bindBannerCard
import registrymodel.CardContent
import app.checklist.view.CheckListCardViewHolder as ContentCardViewHolder
import app.checklist.view.bindCard
import ui.dealscard.DealsCardView as CounterListener
import app.deals.DealsCardViewHolder as CounterCardViewHolder
import app.ui.toast.Event
import reloadable.ReloadableViewModel as FeedViewModel
import reloadable.ReloadableViewModel as HighlightsViewModel
import items.CardItem
import itemscard.CardHolder
import itemscard.bindItemsCard
import linkcard.LinkCardViewHolder
import linkcard.bindLinkCard
import links.LinkCard
import promo.CardModel
import promocard.PromoCardViewHolder
import promocard.bindPromoCard
import rewardmodel.RewardCardResult
import dealmodels.SectionModel
import simple.SimpleCard
import simplecard.SimpleCardViewHolder
import simplecard.bindSimpleCard
import summary.SummaryCardViewHolder
import app.contest.card.ContestCardViewHolder as TextCardViewHolder
import app.contest.card.bindCard
import app.ui.launcher.UiState
import web.WebCardModel
import webcard.WebCardViewHolder
import webcard.bindWebCard
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import uistate.StateHolder
import app.checklist.viewmodel.CheckListCardViewModel
import app.checklist.view.CheckListCardViewHolder
import app.checklist.ui.ChecklistCardViewHolder
import com.bravatec.android.lib.android.extensions.getAbsoluteYCoordinate
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import ui.dealscard.DealsCardView
import app.deals.DealsCardViewHolder
import app.dresses.DressesCardActions
import app.dresses2.DressesViewHolder
import priletro.PrileTroViewModel
import guestlist.card.PrileTroViewHolder
import app.cydadex.CydaDexViewModel
import app.norlevan.NorleVanViewHolder
import app.ui.launcher.LauncherViewModel
import nornevik.vendors.NorneVikVendorsCardViewModel
import planner.categories.ui.CategoryCardViewHolder
import checklist3.ChecklistItemEntity
import welnelio.WelneLioContract
import app.vendor.ui.VendorListViewHolder
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.PreloadedCards
import recommended.vendors.PelraNixCard
import welnelio.VendorSummary
import pelranix.PelraNixCardViewHolder
import registry.RegistryCardViewModel
import app.review9.ReviewCardViewModel
import app.review9.ReviewCardViewModel as ReviewAppCardViewModel
import app.review.card.ReviewCardViewHolder as ReviewAppCardViewHolder
import app.review.card.bindCard
import app.review.card.ReviewCardViewHolder
import app.reward.RewardCardActions
import app.contest.card.ContestCardViewHolder
import search.vendor.SearchedVendorItem
import events.SharedEvents
import app.nordebex.share.ShareNordeBexCardViewModel
import dorvivia.view.DorviViaViewHolder as ShareNordeBexCardViewHolder
import dorvivia.view.bindCard
import guestlist.card.bindCard
import app.norlevan.bindCard
import app.vendor.ui.bindVendorHeader
import app.shopcard.ShopCardViewModel
import action.card.ActionCardViewHolder
import staticcard.StaticCardViewHolder
import app.elvavo.QuaneLixCardViewModel
import app.dashboard.nav.NavSectionViewHolder
import websites.card.WebsitesCardViewModel
import app.websites.viewholder.WebsitesViewHolder

/**
 * Function object that hands each new UiState to the summary holder's updateState, for places that
 * expect a (UiState) -> Unit callback.
 */
class SummaryStateForwarder(
    val holder: SummaryCardViewHolder
) : (UiState) -> Unit {
    override fun invoke(newState: UiState) {
        holder.updateState(newState)
    }
}

/** Puts the view model back into the loading state and reloads its data. */
class FeedReloadAction(
    val viewModel: FeedViewModel
) : () -> Unit {
    override fun invoke() {
        // Assigning value is synchronous, so observers and checkVisibility already see Loading
        // before get() starts; it has to run on the main thread.
        viewModel.state.value = Event(UiState.Loading)
        viewModel.get()
    }
}

/**
 * Returns a new empty list on every call, so no two callers share the same instance.
 */
object EmptyCardObservers : () -> ArrayList<Triple<RecyclerView.ViewHolder, Observer<Event<UiState>>, () -> Unit>> {
    override fun invoke(): ArrayList<Triple<RecyclerView.ViewHolder, Observer<Event<UiState>>, () -> Unit>> {
        return ArrayList()
    }
}

/**
 * Binds an items card with two click actions: tapping an item opens a url built from its position,
 * and the "all" action opens the card's main url.
 */
class ItemsCardHandler(
    val holder: CardHolder,
    val homeCardsAdapter: HomeCardsAdapter
) : (CardItem) -> Unit {
    override fun invoke(card: CardItem) {
        bindItemsCard(holder, card, ItemClickAction(homeCardsAdapter, card), AllItemsClickAction(homeCardsAdapter, card))
    }

    /** Opens the card's base url with the clicked position appended. */
    class ItemClickAction(
        val homeCardsAdapter: HomeCardsAdapter,
        val card: CardItem
    ) : (Int) -> Unit {
        override fun invoke(position: Int) {
            // Plain string concatenation with no separator added: a baseUrl of "base/" and
            // position 3 give "base/3".
            homeCardsAdapter.launchUrl(card.baseUrl + position)
        }
    }

    /**
     * Opens card.url, the card's own link, instead of a per-item url.
     */
    class AllItemsClickAction(
        val homeCardsAdapter: HomeCardsAdapter,
        val card: CardItem
    ) : () -> Unit {
        override fun invoke() {
            homeCardsAdapter.launchUrl(card.url)
        }
    }
}

/**
 * Function object that hands each UiState to the link holder's updateState.
 */
class LinkStateForwarder(
    val holder: LinkCardViewHolder
) : (UiState) -> Unit {
    override fun invoke(newState: UiState) {
        holder.updateState(newState)
    }
}

/**
 * Function object that hands each UiState to the web card holder's updateState.
 */
class WebStateForwarder(
    val holder: WebCardViewHolder
) : (UiState) -> Unit {
    override fun invoke(newState: UiState) {
        holder.updateState(newState)
    }
}

/**
 * Binds a link card so that tapping it opens the card's url.
 */
class LinkCardHandler(
    val holder: LinkCardViewHolder,
    val homeCardsAdapter: HomeCardsAdapter
) : (LinkCard) -> Unit {
    override fun invoke(card: LinkCard) {
        bindLinkCard(holder, card, LinkOpenAction(homeCardsAdapter, card))
    }

    class LinkOpenAction(
        val homeCardsAdapter: HomeCardsAdapter,
        val card: LinkCard
    ) : () -> Unit {
        override fun invoke() {
            // Passes a null title, so launchUrl posts only the url and leaves
            // sharedViewModel.title unchanged.
            homeCardsAdapter.launchUrl(card.url, null)
        }
    }
}

class WebCardHandler(
    val holder: WebCardViewHolder,
    val homeCardsAdapter: HomeCardsAdapter
) : (WebCardModel) -> Unit {
    override fun invoke(card: WebCardModel) {
        bindWebCard(holder, card, WebCardClickAction(card, homeCardsAdapter))
    }

    /**
     * Click handler that reports the card's tracking url, if there is one, and then opens the
     * card.
     */
    class WebCardClickAction(
        val card: WebCardModel,
        val homeCardsAdapter: HomeCardsAdapter
    ) : () -> Unit {
        override fun invoke() {
            // If tracking, click or url is null, the tracking call is skipped, but the card url
            // below still opens.
            card.tracking?.click?.url?.let { trackingUrl ->
                homeCardsAdapter.analyticsUtils.trackInWebView(trackingUrl)
            }
            homeCardsAdapter.launchUrl(card.url)
        }
    }
}

/**
 * Binds a simple card so that tapping it opens the card's url.
 */
class SimpleCardHandler(
    val holder: SimpleCardViewHolder,
    val homeCardsAdapter: HomeCardsAdapter
) : (SimpleCard) -> Unit {
    override fun invoke(card: SimpleCard) {
        bindSimpleCard(holder, card, SimpleCardOpenAction(homeCardsAdapter, card))
    }

    class SimpleCardOpenAction(
        val homeCardsAdapter: HomeCardsAdapter,
        val card: SimpleCard
    ) : () -> Unit {
        override fun invoke() {
            homeCardsAdapter.launchUrl(card.url)
        }
    }
}

/**
 * Opens any url from the web card and passes holder.title along, so that title is posted to
 * sharedViewModel.title before the url goes out.
 */
class WebLinkHandler(
    val homeCardsAdapter: HomeCardsAdapter,
    val holder: WebCardViewHolder
) : (String) -> Unit {
    override fun invoke(url: String) {
        homeCardsAdapter.launchUrl(url, holder.title)
    }
}

/** Puts the view model back into the loading state and reloads its data. */
class HighlightsReloadAction(
    val viewModel: HighlightsViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.state.value = Event(UiState.Loading)
        viewModel.get()
    }
}

/**
 * Function object that hands each UiState to the banner holder's updateState.
 */
class BannerStateForwarder(
    val holder: BannerCardViewHolder
) : (UiState) -> Unit {
    override fun invoke(newState: UiState) {
        holder.updateState(newState)
    }
}

/**
 * Function object that hands each UiState to the promo holder's updateState.
 */
class PromoStateForwarder(
    val holder: PromoCardViewHolder
) : (UiState) -> Unit {
    override fun invoke(newState: UiState) {
        holder.updateState(newState)
    }
}

/**
 * Binds a banner card with one click action that reports the tracking url and then opens the
 * banner's url.
 */
class BannerCardHandler(
    val holder: BannerCardViewHolder,
    val homeCardsAdapter: HomeCardsAdapter
) : (BannerCard) -> Unit {
    override fun invoke(card: BannerCard) {
        bindBannerCard(holder, card, BannerClickAction(card, homeCardsAdapter))
    }

    class BannerClickAction(
        val card: BannerCard,
        val homeCardsAdapter: HomeCardsAdapter
    ) : () -> Unit {
        override fun invoke() {
            // A missing tracking link only skips the report; the launch on the next step still
            // happens.
            card.tracking?.click?.url?.let { trackingUrl ->
                homeCardsAdapter.analyticsUtils.trackInWebView(trackingUrl)
            }
            homeCardsAdapter.launchUrl(card.url)
        }
    }
}

/**
 * Binds a promo card with a primary and a secondary action. Each reports its own tracking url and
 * raises its own click event instead of opening a url.
 */
class PromoCardHandler(
    val holder: PromoCardViewHolder,
    val homeCardsAdapter: HomeCardsAdapter
) : (CardModel) -> Unit {
    override fun invoke(card: CardModel) {
        bindPromoCard(holder, card, PromoPrimaryAction(card, homeCardsAdapter), PromoSecondaryAction(card, homeCardsAdapter))
    }

    class PromoPrimaryAction(
        val card: CardModel,
        val homeCardsAdapter: HomeCardsAdapter
    ) : () -> Unit {
        override fun invoke() {
            card.primaryTracking?.click?.url?.let { trackingUrl ->
                homeCardsAdapter.analyticsUtils.trackInWebView(trackingUrl)
            }
            // postValue can be called from any thread and delivers on the main thread; observers
            // of primaryClickEvent receive true wrapped in an Event.
            homeCardsAdapter.sharedViewModel.primaryClickEvent.postValue(Event(true))
        }
    }

    class PromoSecondaryAction(
        val card: CardModel,
        val homeCardsAdapter: HomeCardsAdapter
    ) : () -> Unit {
        override fun invoke() {
            // Uses the secondary tracking url, not the primary one, so the two buttons are
            // reported separately.
            card.secondaryTracking?.click?.url?.let { trackingUrl ->
                homeCardsAdapter.analyticsUtils.trackInWebView(trackingUrl)
            }
            // Raises secondaryClickEvent, so observers can tell the two buttons apart.
            homeCardsAdapter.sharedViewModel.secondaryClickEvent.postValue(Event(true))
        }
    }
}

/**
 * Function object that hands each UiState to the content holder through setState rather than
 * updateState.
 */
class ContentStateForwarder(
    val holder: ContentCardViewHolder
) : (UiState) -> Unit {
    override fun invoke(newState: UiState) {
        holder.setState(newState)
    }
}

/**
 * Function object that hands each UiState to the text card holder through setState.
 */
class TextStateForwarder(
    val holder: TextCardViewHolder
) : (UiState) -> Unit {
    override fun invoke(newState: UiState) {
        holder.setState(newState)
    }
}

/**
 * Binds a content card. The click action keeps the holder so it can read the holder's
 * trackingEvent when the tap happens, not when the card is bound.
 */
class ContentCardHandler(
    val holder: ContentCardViewHolder,
    val homeCardsAdapter: HomeCardsAdapter
) : (CardContent) -> Unit {
    override fun invoke(card: CardContent) {
        val view = holder
        view.bindCard(card, ContentOpenAction(homeCardsAdapter, card, view))
    }

    class ContentOpenAction(
        val homeCardsAdapter: HomeCardsAdapter,
        val card: CardContent,
        val view: ContentCardViewHolder
    ) : () -> Unit {
        override fun invoke() {
            // A card with a null url makes the click do nothing. Otherwise the holder's
            // trackingEvent is posted as the title ahead of the url.
            card.url?.let { homeCardsAdapter.launchUrl(it, view.trackingEvent) }
        }
    }
}

/**
 * Binds a reward result card and wires its click to open the card's url with the holder's
 * trackingEvent as the title.
 */
class TextCardHandler(
    val holder: TextCardViewHolder,
    val homeCardsAdapter: HomeCardsAdapter
) : (RewardCardResult) -> Unit {
    override fun invoke(card: RewardCardResult) {
        val view = holder
        view.bindCard(card, TextCardOpenAction(homeCardsAdapter, card, view))
    }

    class TextCardOpenAction(
        val homeCardsAdapter: HomeCardsAdapter,
        val card: RewardCardResult,
        val view: TextCardViewHolder
    ) : () -> Unit {
        override fun invoke() {
            homeCardsAdapter.launchUrl(card.url, view.trackingEvent)
        }
    }
}

/**
 * Function object that hands each UiState to the counter card holder through setState.
 */
class CounterStateForwarder(
    val holder: CounterCardViewHolder
) : (UiState) -> Unit {
    override fun invoke(newState: UiState) {
        holder.setState(newState)
    }
}

/**
 * Function object that hands each UiState to the items card holder's updateState.
 */
class ItemsStateForwarder(
    val holder: CardHolder
) : (UiState) -> Unit {
    override fun invoke(newState: UiState) {
        holder.updateState(newState)
    }
}

/** Publishes the holder's current selection, then forwards the clicked position. */
class CounterClickAction(
    val homeCardsAdapter: HomeCardsAdapter,
    val holder: CounterCardViewHolder,
    val listener: CounterListener
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // The holder's trackingEvent goes to the same title LiveData that launchUrl writes titles
        // to.
        homeCardsAdapter.sharedViewModel.title.postValue(holder.trackingEvent)
        listener.logImpression(position)
    }
}

/**
 * Opens the url of one section model; it is built per section, so each section opens its own link.
 */
class SectionOpenAction(
    val homeCardsAdapter: HomeCardsAdapter,
    val section: SectionModel
) : () -> Unit {
    override fun invoke() {
        homeCardsAdapter.launchUrl(section.url)
    }
}

/**
 * Holds one view model per card type. Every bind method reuses the same model instance, so binding
 * a new holder of the same type moves the model's observers to that holder instead of adding more.
 */
class HomeCardsAdapter(
    private val owner: LifecycleOwner,
    val sharedViewModel: LauncherViewModel,
    private val sharedEvents: SharedEvents,
    val analyticsUtils: AnalyticsUtils,
    private val shopCardViewModel: ShopCardViewModel,
    private val shareNordeBexCardViewModel: ShareNordeBexCardViewModel,
    private val reviewAppCardViewModel: ReviewAppCardViewModel,
    private val rewardCardViewModel: RewardCardActions,
    private val guestsAppViewModel: CydaDexViewModel,
    private val guestListViewModel: PrileTroViewModel,
    private val dealsCardViewModel: DealsCardView,
    private val registryCardViewModel: RegistryCardViewModel,
    private val reviewCardViewModel: ReviewCardViewModel,
    private val dressesViewModel: DressesCardActions,
    private val recommendedViewModel: PelraNixCard,
    private val norneVikViewModel: NorneVikVendorsCardViewModel,
    private val checkListViewModel: CheckListCardViewModel,
    private val websitesViewModel: WebsitesCardViewModel,
    private val quaneLixViewModel: QuaneLixCardViewModel,
    private val myVendorViewModel: WelneLioContract
) : HomeCardActions {
    /**
     * Written only by removeCard. Positions below it always count as in range in isWithinRange,
     * and only they are checked right away by checkItemVisible. At the initial 0, no position
     * qualifies.
     */
    var lastPosition: Int = 0
        private set
    /**
     * Read by the load actions of the nav section and vendor list cards, which show this data
     * instead of requesting it when it is present.
     */
    private var preloadedCards: PreloadedCards? = null

    // Cards whose top lies above the visible height plus 30% count as visible
    val thresholdHeight: Double by lazy {
        // Computed once, on first access: a value of 1000 gives 1000 + 300 = 1300.0, and later
        // changes to the source value are not picked up.
        val height = sharedViewModel.intValueForThreshold()
        height + 0.3 * height
    }

    /**
     * Each entry is the holder, its state LiveData (null for cards that have no data) and its load
     * action. checkVisibility reads an entry by adapter position, so entries must be added in
     * position order; refresh empties the list.
     */
    val cardHolders: MutableList<Triple<RecyclerView.ViewHolder, MutableLiveData<Event<UiState>>?, () -> Unit>> by lazy {
        mutableListOf()
    }

    /**
     * On every layout change, rechecks each registered card against its current height and
     * absolute Y position. Cards that are now in range and still Loading start loading; the
     * Boolean value is ignored.
     */
    private val layoutObserver = Observer<Boolean> {
        cardHolders.forEach { (holder, _, onGetAction) ->
            checkVisibility(
                holder.itemView.height,
                holder.itemView.getAbsoluteYCoordinate(),
                holder.adapterPosition,
                onGetAction
            )
        }
    }

    // Marks every card as pending so it is loaded again once visible
    private val visibilityObserver = Observer<Boolean> {
        // Entries with a null state are skipped by the safe call. Setting value here is allowed
        // because LiveData observers run on the main thread.
        cardHolders.forEach { (_, state) ->
            state?.value = Event<UiState>(UiState.Loading)
        }
    }

    /**
     * Reloads only guest-app cards, and only when the value is true; their action calls loadCard
     * with the current guestsAppEnabled flag.
     */
    private val reloadObserver = Observer<Boolean> { reload ->
        if (reload) {
            cardHolders.forEach { (holder, _, onGetAction) ->
                if (holder is NorleVanViewHolder) {
                    onGetAction()
                }
            }
        }
    }

    /**
     * Clears the selected category on category cards and passes the completed flag to checklist
     * cards; all other holder types are left as they are.
     */
    private val refreshObserver = Observer<Boolean> { completed ->
        cardHolders.forEach { (holder) ->
            when (holder) {
                is CategoryCardViewHolder -> holder.selectedCategory = null
                is ChecklistCardViewHolder -> holder.completed = completed
            }
        }
    }

    /**
     * Clears only the registrations. Observers stay attached and the state LiveData keep their
     * values, and the next binds register again from index 0.
     */
    override fun refresh() {
        cardHolders.clear()
    }

    override fun bindCard(viewHolder: RecyclerView.ViewHolder) {
        // The first matching branch wins and unknown holder types are ignored.
        // CheckListCardViewHolder, which goes to the registry binding, and
        // ChecklistCardViewHolder, which goes to the checklist binding, are different classes from
        // different packages.
        when (viewHolder) {
            is ActionCardViewHolder -> bindShopHolder(viewHolder)
            // The guest layer card shares the share card's holder class; it shows the layer served with the home data.
            is ShareNordeBexCardViewHolder -> if (viewHolder.itemViewType == LayoutIds.GUEST_LAYER_CARD) {
                // Registered with a null state and an empty action, so the slot keeps its index
                // but isLoadingState(null) is false and nothing ever loads.
                registerHolder(viewHolder, viewHolder.itemView, viewHolder.adapterPosition, null) {}
            } else bindShareNordeBexHolder(viewHolder)
            is ReviewAppCardViewHolder -> bindReviewAppHolder(viewHolder)
            is ContestCardViewHolder -> bindRewardHolder(viewHolder)
            is ReviewCardViewHolder -> bindReviewHolder(viewHolder)
            is NorleVanViewHolder -> bindGuestsAppHolder(viewHolder)
            is PrileTroViewHolder -> bindGuestListHolder(viewHolder)
            is DealsCardViewHolder -> bindDealsHolder(viewHolder)
            is CheckListCardViewHolder -> bindRegistryHolder(viewHolder)
            is DressesViewHolder -> bindDressesHolder(viewHolder)
            is PelraNixCardViewHolder -> bindRecommendedHolder(viewHolder)
            is CategoryCardViewHolder -> bindNorneVikHolder(viewHolder)
            is ChecklistCardViewHolder -> bindCheckListHolder(viewHolder)
            is WebsitesViewHolder -> bindWebsitesHolder(viewHolder)
            is VendorListViewHolder -> bindMyVendorHolder(viewHolder)
            is NavSectionViewHolder -> bindQuaneLixHolder(viewHolder)
            is StaticCardViewHolder -> bindStaticCardHolder(viewHolder)
        }
    }

    /**
     * Until this is called, the layout, visibility, reload and refresh events have no effect; each
     * observer is tied to the owner's lifecycle.
     */
    override fun observeSharedEvents() {
        sharedViewModel.layoutChanged.observe(owner, layoutObserver)
        sharedViewModel.cardsVisibilityChanged.observe(owner, visibilityObserver)
        sharedViewModel.reloadCards.observe(owner, reloadObserver)
        sharedViewModel.refreshCards.observe(owner, refreshObserver)
    }

    /**
     * Binds the share card: tapping it opens card.url when present, and the holder's action resets
     * and reloads through ResetLoadAction.
     */
    fun bindShareNordeBexHolder(holder: ShareNordeBexCardViewHolder) {
        val viewModel = shareNordeBexCardViewModel
        viewModel.observeCardState { it.consume { state -> holder.setState(state) } }
        viewModel.observeCard { it.consume { card -> holder.bindCard(card) { card.url?.let { url -> launchUrl(url) } } } }
        // This is the action checkVisibility runs once the card is in range and its state is
        // Loading.
        val onGetAction: () -> Unit = { viewModel.get() }
        holder.setAction(ResetLoadAction(viewModel))
        registerHolder(holder, holder.itemView, holder.adapterPosition, viewModel.state, onGetAction)
    }

    /**
     * Only records the index in lastPosition; nothing is removed from cardHolders, so the list
     * indices keep matching the existing entries.
     */
    override fun removeCard(index: Int) {
        lastPosition = index
    }

    // Cards without their own data: registered only so positions stay aligned
    fun bindStaticCardHolder(holder: StaticCardViewHolder) {
        registerHolder(holder, holder.itemView, holder.adapterPosition, null) {}
    }

    /**
     * Returns whatever setPreloadedCards last stored, or null before any call.
     */
    override fun getPreloadedCards(): PreloadedCards? = preloadedCards

    /**
     * Binds the guest list card: its state goes to holder.state, tapping opens card.url, and the
     * menu runs the same load as the visibility check.
     */
    fun bindGuestListHolder(holder: PrileTroViewHolder) {
        val viewModel = guestListViewModel
        viewModel.observeCardState { it.consume { state -> holder.state = state } }
        viewModel.observeCard { it.consume { card -> holder.bindCard(card) { launchUrl(card.url) } } }
        val onGetAction: () -> Unit = { viewModel.get() }
        holder.setMenuAction(onGetAction)
        registerHolder(holder, holder.itemView, holder.adapterPosition, viewModel.state, onGetAction)
    }

    /**
     * Posts the text to sharedViewModel.textData; postValue may be called from any thread.
     */
    fun postText(text: String) {
        sharedViewModel.textData.postValue(text)
    }

    /**
     * Must be set before the nav section or vendor list load actions run if they are to use the
     * preloaded data instead of requesting it.
     */
    override fun setPreloadedCards(cards: PreloadedCards?) {
        preloadedCards = cards
    }

    /**
     * Binds the action card: the card content goes through CardLinkHandler, and the holder's
     * action loads through LoadAction.
     */
    fun bindShopHolder(holder: ActionCardViewHolder) {
        val viewModel = shopCardViewModel
        viewModel.observeCardState { it.consume { state -> holder.state = state } }
        viewModel.observeCard { it.consume(CardLinkHandler(holder, this@HomeCardsAdapter)) }
        val onGetAction: () -> Unit = { viewModel.get() }
        holder.setAction(LoadAction(viewModel))
        registerHolder(holder, holder.itemView, holder.adapterPosition, viewModel.state, onGetAction)
    }

    /**
     * Works like launchUrl but posts the url on secondaryMessageEvent, so observers can handle the
     * two kinds of link differently.
     */
    override fun launchUrlWithSession(url: String, title: String?) {
        title?.let {
            sharedViewModel.title.postValue(it)
        }
        sharedViewModel.secondaryMessageEvent.postValue(Event(url))
    }

    fun bindGuestsAppHolder(holder: NorleVanViewHolder) {
        val viewModel = guestsAppViewModel
        viewModel.observeCardState { it.consume { state -> holder.setState(state) } }
        viewModel.observeCard {
            it.consume { card -> holder.bindCard(card) { card.url?.let { url -> launchUrl(url) } } }
            // The layout-change callback is set again each time a card arrives and rechecks this
            // holder's current position through checkItemVisible.
            holder.setOnLayoutChanged { checkItemVisible(holder.adapterPosition) }
        }
        // A null guestsAppEnabled value is treated as false.
        val onGetAction: () -> Unit = { viewModel.loadCard(sharedViewModel.guestsAppEnabled.value ?: false) }
        holder.setOnAction(ResetCurrentFlag(viewModel, this@HomeCardsAdapter))
        registerHolder(holder, holder.itemView, holder.adapterPosition, viewModel.state, onGetAction)
    }

    /**
     * The card click actions end here. A null title leaves the previously posted title in place,
     * and the url is always posted to messageEvent.
     */
    override fun launchUrl(url: String, title: String?) {
        title?.let {
            sharedViewModel.title.postValue(it)
        }
        sharedViewModel.messageEvent.postValue(Event(url))
    }

    fun bindQuaneLixHolder(holder: NavSectionViewHolder) {
        val viewModel = quaneLixViewModel
        viewModel.observeCardState { it.consume { state -> holder.state = state } }
        viewModel.observeCard { it.consume(CardLinkBinder(holder, this@HomeCardsAdapter)) }
        // Uses the preloaded stats when available, otherwise requests them
        val onGetAction: () -> Unit = {
            val quaneLix = getPreloadedCards()?.quaneLix
            viewModel.state.value = Event(if (quaneLix != null) UiState.Success else UiState.Fetching)
            if (quaneLix != null) {
                viewModel.card.value = Event(quaneLix)
            } else {
                viewModel.get()
            }
        }
        // The error retry always requests fresh data and ignores any preloaded stats.
        holder.setErrorAction { viewModel.get() }
        registerHolder(holder, holder.itemView, holder.adapterPosition, viewModel.state, onGetAction)
    }

    /**
     * Posts the three values as a Triple to dialogData; null origin or item values are passed
     * through unchanged.
     */
    override fun trackCustomEvent(event: String, origin: String?, item: String?) {
        sharedViewModel.dialogData.postValue(Triple(event, origin, item))
    }

    /**
     * Binds the websites card: its state goes to setContentState, its flag LiveData drives
     * setCopied, and the holder's action runs the same load as the visibility check.
     */
    fun bindWebsitesHolder(holder: WebsitesViewHolder) {
        val viewModel = websitesViewModel
        viewModel.observeCardState { it.consume { state -> holder.setContentState(state) } }
        viewModel.observeCard { it.consume(CardActionBinder(viewModel, holder, this@HomeCardsAdapter)) }
        viewModel.observeWebsitesFlag { value -> holder.setCopied(value.peekContent()) }
        val onGetAction: () -> Unit = { viewModel.get() }
        holder.setAction(onGetAction)
        registerHolder(holder, holder.itemView, holder.adapterPosition, viewModel.state, onGetAction)
    }

    /**
     * Does nothing when position is outside cardHolders, and reads the state stored at that index
     * rather than the caller's holder. Example: position 2, height 400, y 900, threshold 1300.0,
     * stored state Loading means the action runs; a stored Success means it does not.
     */
    fun checkVisibility(height: Int, yPos: Int, position: Int, onGetAction: () -> Unit) {
        cardHolders.takeIf {
            position in it.indices
        }?.let {
            val value = cardHolders[position].second?.value
            if (isWithinRange(height, yPos, position) && isLoadingState(value?.peekContent())) {
                onGetAction()
            }
        }
    }

    /**
     * Binds the category card: every new vendor list replaces the holder's items and refreshes its
     * adapter, and errors retry through ReloadOnMissingAction.
     */
    fun bindNorneVikHolder(holder: CategoryCardViewHolder) {
        val viewModel = norneVikViewModel
        viewModel.observeCardState { it.consume(CategoryCardStateForwarder(holder)) }
        viewModel.observeCard { it.consume(CardSelectionHandler(holder, this@HomeCardsAdapter, viewModel)) }
        viewModel.observeNorneVikItems { items ->
            holder.setItems(items.peekContent())
            holder.refreshAdapter()
        }
        val onGetAction: () -> Unit = { viewModel.get() }
        holder.setErrorAction(ReloadOnMissingAction(viewModel, holder))
        registerHolder(holder, holder.itemView, holder.adapterPosition, viewModel.state, onGetAction)
    }

    /**
     * Binds the vendor list card: the header button opens ctlButtonUrl, and loading prefers
     * preloaded vendors the same way the nav section card does.
     */
    fun bindMyVendorHolder(holder: VendorListViewHolder) {
        val viewModel = myVendorViewModel
        viewModel.observeCardState { it.consume { state -> holder.setLoadState(state) } }
        viewModel.observeCard { it.consume { card -> holder.bindVendorHeader(card) { launchUrl(card.ctlButtonUrl) } } }
        // Uses the preloaded vendors when available, otherwise requests them
        val onGetAction: () -> Unit = {
            val vendorsManager = getPreloadedCards()?.vendorsManager
            viewModel.state.value = Event(if (vendorsManager != null) UiState.Success else UiState.Fetching)
            if (vendorsManager != null) {
                viewModel.card.value = Event(vendorsManager)
            } else {
                viewModel.get()
            }
        }
        // The button always requests from the model and never uses preloaded data.
        holder.setButtonAction { viewModel.get() }
        registerHolder(holder, holder.itemView, holder.adapterPosition, viewModel.state, onGetAction)
    }

    /**
     * Binds the checklist card; item updates from the model redraw the list, and a completed item
     * also reloads the card.
     */
    fun bindCheckListHolder(holder: ChecklistCardViewHolder) {
        val viewModel = checkListViewModel
        viewModel.observeCardState { it.consume(ChecklistCardStateForwarder(holder)) }
        viewModel.observeCard { it.consume(ChecklistCardHandler(holder, this@HomeCardsAdapter, viewModel)) }
        viewModel.observeCheckListItems { item ->
            // A completed item reloads the card silently; any other item redraws the list.
            if (item.peekContent().completed) {
                holder.refreshAdapter()
                viewModel.loadCard(true)
            } else {
                holder.refreshAdapter()
            }
        }
        // The visibility load calls loadCard with no argument, while a completed item calls
        // loadCard(true).
        val onGetAction: () -> Unit = { viewModel.loadCard() }
        holder.setAction(RefreshAction(viewModel))
        registerHolder(holder, holder.itemView, holder.adapterPosition, viewModel.state, onGetAction)
    }

    /**
     * Positions below lastPosition always count, whatever their geometry. Others need a height
     * above 0 and a top above thresholdHeight: with a threshold of 1300.0, height 0 gives false,
     * and height 300 with y 1400 gives false.
     */
    fun isWithinRange(height: Int, yPos: Int, position: Int): Boolean {
        var withinRange: Boolean

        if (position < lastPosition) {
            withinRange = true
        } else {
            withinRange = height > 0 && yPos < thresholdHeight
        }

        return withinRange
    }

    /**
     * Binds the recommended card: each new vendor list replaces the holder's items, and errors
     * retry through ReloadOnEmptyAction.
     */
    fun bindRecommendedHolder(holder: PelraNixCardViewHolder) {
        val viewModel = recommendedViewModel
        viewModel.observeCardState { it.consume(StateDispatcher(holder)) }
        viewModel.observeCard { it.consume(CardActionHandler(holder, this@HomeCardsAdapter, viewModel)) }
        viewModel.observeRecommendedItems { items ->
            holder.setItems(items.peekContent())
            holder.refresh()
        }
        val onGetAction: () -> Unit = { viewModel.get() }
        holder.setErrorAction(ReloadOnEmptyAction(viewModel, holder))
        registerHolder(holder, holder.itemView, holder.adapterPosition, viewModel.state, onGetAction)
    }

    /**
     * Only Loading counts. Fetching, Success and null all return false, so a card's load action
     * runs only while its state is Loading.
     */
    fun isLoadingState(currentState: UiState?) = UiState.Loading == currentState

    /**
     * Binds the registry card through ContentCardHandler, so tapping opens the card url with the
     * holder's trackingEvent as the title.
     */
    fun bindRegistryHolder(holder: CheckListCardViewHolder) {
        val viewModel = registryCardViewModel
        viewModel.observeCardState { it.consume { state -> holder.setState(state) } }
        viewModel.observeCard { it.consume(ContentCardHandler(holder, this@HomeCardsAdapter)) }
        val onGetAction: () -> Unit = { viewModel.get() }
        holder.setAction(ReloadStateAction(viewModel))
        registerHolder(holder, holder.itemView, holder.adapterPosition, viewModel.state, onGetAction)
    }

    /**
     * Binds the review card; its retry uses ResetReviewStateOnRetry, the same retry action the
     * review app card uses.
     */
    fun bindReviewHolder(holder: ReviewCardViewHolder) {
        val viewModel = reviewCardViewModel
        viewModel.observeCardState { it.consume { state -> holder.setState(state) } }
        viewModel.observeCard { it.consume { card -> holder.bindCard(card) { launchUrl(card.url) } } }
        val onGetAction: () -> Unit = { viewModel.get() }
        holder.setOnRetry(ResetReviewStateOnRetry(viewModel))
        registerHolder(holder, holder.itemView, holder.adapterPosition, viewModel.state, onGetAction)
    }

    /**
     * The entry is appended at the end of the list whatever position is, so holders must be bound
     * in position order for the indices to match. Cards with no data pass a null state.
     */
    fun registerHolder(
        viewHolder: RecyclerView.ViewHolder,
        itemView: View,
        position: Int,
        state: MutableLiveData<Event<UiState>>?,
        onGetAction: () -> Unit
    ) {
        cardHolders.add(Triple(viewHolder, state, onGetAction))
        // The immediate check only acts on positions below lastPosition, using the current view
        // geometry.
        checkItemVisible(position)
        // Checks again once the view has been laid out and has a height
        itemView.post {
            // The posted runnable runs after the view is laid out. If the height is still 0 it is
            // skipped with no retry here, and any later check is left to layoutObserver.
            itemView.takeIf { it.height > 0 }?.let {
                checkVisibility(it.height, it.getAbsoluteYCoordinate(), position, onGetAction)
            }
        }
    }

    /**
     * Binds the deals card: the check-mark action resets its state, and each index from the model
     * marks that item for removal and receives the load action for reloading.
     */
    fun bindDealsHolder(holder: DealsCardViewHolder) {
        val viewModel = dealsCardViewModel
        viewModel.observeCardState { it.consume { state -> holder.setState(state) } }
        viewModel.observeCard { it.consume(CardTapHandler(holder, this@HomeCardsAdapter, viewModel)) }
        val onGetAction: () -> Unit = { viewModel.get() }
        holder.setCheckMarkAction(ResetDealsStateOnRetry(viewModel))
        viewModel.observeDealsCount { itemId ->
            holder.markItemForRemoval(itemId.peekContent(), onGetAction)
        }
        registerHolder(holder, holder.itemView, holder.adapterPosition, viewModel.state, onGetAction)
    }

    /**
     * Binds the review app card the same way as the review card, with its own view model.
     */
    fun bindReviewAppHolder(holder: ReviewAppCardViewHolder) {
        val viewModel = reviewAppCardViewModel
        viewModel.observeCardState { it.consume { state -> holder.setState(state) } }
        viewModel.observeCard { it.consume { card -> holder.bindCard(card) { launchUrl(card.url) } } }
        val onGetAction: () -> Unit = { viewModel.get() }
        holder.setOnRetry(ResetReviewStateOnRetry(viewModel))
        registerHolder(holder, holder.itemView, holder.adapterPosition, viewModel.state, onGetAction)
    }

    /**
     * Binds the dresses card: the card content goes through CardMediaHandler, and the holder's
     * action resets through DressesCardResetAction.
     */
    fun bindDressesHolder(holder: DressesViewHolder) {
        val viewModel = dressesViewModel
        viewModel.observeCardState { it.consume { state -> holder.setState(state) } }
        viewModel.observeCard { it.consume(CardMediaHandler(holder, this@HomeCardsAdapter)) }
        val onGetAction: () -> Unit = { viewModel.get() }
        holder.setActionHandler(DressesCardResetAction(viewModel))
        registerHolder(holder, holder.itemView, holder.adapterPosition, viewModel.state, onGetAction)
    }

    /**
     * Only positions below lastPosition are checked, and the check uses the holder's current
     * adapterPosition, not the position that was passed in.
     */
    fun checkItemVisible(position: Int) {
        if (position < lastPosition) {
            cardHolders[position].let { (holder, _, action) ->
                val height = holder.itemView.height
                val yPos = holder.itemView.getAbsoluteYCoordinate()

                checkVisibility(height, yPos, holder.adapterPosition, action)
            }
        }
    }

    /**
     * Binds the reward card through TextCardHandler and retries with ResetRewardStateOnRetry.
     */
    fun bindRewardHolder(holder: ContestCardViewHolder) {
        val viewModel = rewardCardViewModel
        viewModel.observeCardState { it.consume { state -> holder.setState(state) } }
        viewModel.observeCard { it.consume(TextCardHandler(holder, this@HomeCardsAdapter)) }
        val onGetAction: () -> Unit = { viewModel.get() }
        holder.setOnRetry(ResetRewardStateOnRetry(viewModel))
        registerHolder(holder, holder.itemView, holder.adapterPosition, viewModel.state, onGetAction)
    }

    /**
     * Removes every observer the owner has on card before observing, so rebinding leaves only the
     * newest holder's observer attached.
     */
    fun <T> StateHolder<T>.observeCard(observer: Observer<Event<T>>) {
        card.removeObservers(owner)
        card.observe(owner, observer)
    }

    /**
     * Same replacement rule for the vendor items LiveData: only the latest category holder
     * receives item lists.
     */
    fun NorneVikVendorsCardViewModel.observeNorneVikItems(
        observer: Observer<Event<List<SearchedVendorItem>>>
    ) {
        vendors.removeObservers(owner)
        vendors.observe(owner, observer)
    }

    /**
     * Same replacement rule for the recommended vendors LiveData.
     */
    fun PelraNixCard.observeRecommendedItems(
        observer: Observer<Event<List<VendorSummary>>>
    ) {
        vendorsLiveData.removeObservers(owner)
        vendorsLiveData.observe(owner, observer)
    }

    /**
     * Same replacement rule for the deals index LiveData, so only the latest deals holder marks
     * items for removal.
     */
    fun DealsCardView.observeDealsCount(observer: Observer<Event<Int>>) {
        indexLiveData.removeObservers(owner)
        indexLiveData.observe(owner, observer)
    }

    /**
     * Same replacement rule for the websites flag LiveData.
     */
    fun WebsitesCardViewModel.observeWebsitesFlag(observer: Observer<Event<Boolean>>) {
        flagState.removeObservers(owner)
        flagState.observe(owner, observer)
    }

    /**
     * Removes the owner's observers on the shared state LiveData before adding the new one, so at
     * most one holder per model follows its state.
     */
    fun StateHolder<*>.observeCardState(observer: Observer<Event<UiState>>) {
        state.removeObservers(owner)
        state.observe(owner, observer)
    }

    /**
     * Same replacement rule for checklist item updates, so a completed item triggers only one
     * reload.
     */
    fun CheckListCardViewModel.observeCheckListItems(observer: Observer<Event<ChecklistItemEntity>>) {
        updateResult.removeObservers(owner)
        updateResult.observe(owner, observer)
    }

    /**
     * Posts the value to sharedViewModel.subtitle; postValue may be called from any thread.
     */
    fun postSearchValue(value: String) {
        sharedViewModel.subtitle.postValue(value)
    }
}
