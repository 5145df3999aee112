package app.cards.actions

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import banner.BannerCard
import bannercard.BannerCardViewHolder
import bannercard.bindBannerCard
import content.CardContent
import contentcard.ContentCardViewHolder
import contentcard.bindContentCard
import counter.CounterListener
import countercard.CounterCardViewHolder
import app.ui.toast.Event
import feed.FeedViewModel
import highlights.HighlightsViewModel
import items.CardItem
import itemscard.CardHolder
import itemscard.bindItemsCard
import linkcard.LinkCardViewHolder
import linkcard.bindLinkCard
import links.LinkCard
import promo.CardModel
import promocard.PromoCardViewHolder
import promocard.bindPromoCard
import reward.RewardCardResult
import sections.SectionModel
import simple.SimpleCard
import simplecard.SimpleCardViewHolder
import simplecard.bindSimpleCard
import summary.SummaryCardViewHolder
import textcard.TextCardViewHolder
import textcard.bindTextCard
import app.ui.launcher.UiState
import web.WebCardModel
import webcard.WebCardViewHolder
import webcard.bindWebCard

/**
 * Each new state goes straight to the holder, and the holder alone decides how to render it.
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
    /**
     * The loading state is set before get() is called, so the card shows loading even if the
     * reload answers at once.
     */
    override fun invoke() {
        viewModel.state.value = Event(UiState.Loading)
        viewModel.get()
    }
}

/**
 * Each call returns a new list, so callers never share or mutate a common instance.
 */
object EmptyCardObservers : () -> ArrayList<Triple<RecyclerView.ViewHolder, Observer<Event<UiState>>, () -> Unit>> {
    override fun invoke(): ArrayList<Triple<RecyclerView.ViewHolder, Observer<Event<UiState>>, () -> Unit>> {
        return ArrayList()
    }
}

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
        /**
         * The position is appended as decimal text with no separator, so any separator must
         * already end baseUrl; for example, a baseUrl ending in "/items/" and position 3 give a
         * url ending in "/items/3".
         */
        override fun invoke(position: Int) {
            homeCardsAdapter.launchUrl(card.baseUrl + position)
        }
    }

    class AllItemsClickAction(
        val homeCardsAdapter: HomeCardsAdapter,
        val card: CardItem
    ) : () -> Unit {
        override fun invoke() {
            homeCardsAdapter.launchUrl(card.url)
        }
    }
}

class LinkStateForwarder(
    val holder: LinkCardViewHolder
) : (UiState) -> Unit {
    override fun invoke(newState: UiState) {
        holder.updateState(newState)
    }
}

class WebStateForwarder(
    val holder: WebCardViewHolder
) : (UiState) -> Unit {
    override fun invoke(newState: UiState) {
        holder.updateState(newState)
    }
}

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
        /**
         * A null title is passed, unlike the content and text cards, which pass their holder's
         * title.
         */
        override fun invoke() {
            homeCardsAdapter.openInWebView(card.url, null)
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

    class WebCardClickAction(
        val card: WebCardModel,
        val homeCardsAdapter: HomeCardsAdapter
    ) : () -> Unit {
        override fun invoke() {
            // Tracking is reported only when every link of the chain is non-null, and launching
            // the card url does not depend on it.
            card.tracking?.click?.url?.let { trackingUrl ->
                homeCardsAdapter.analyticsUtils.trackInWebView(trackingUrl)
            }
            homeCardsAdapter.launchUrl(card.url)
        }
    }
}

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

class WebLinkHandler(
    val homeCardsAdapter: HomeCardsAdapter,
    val holder: WebCardViewHolder
) : (String) -> Unit {
    /**
     * The holder's title is read on each call and passed with the url, so the web view gets
     * whatever title the holder shows then.
     */
    override fun invoke(url: String) {
        homeCardsAdapter.openInWebView(url, holder.title)
    }
}

/** Puts the view model back into the loading state and reloads its data. */
class HighlightsReloadAction(
    val viewModel: HighlightsViewModel
) : () -> Unit {
    /**
     * The loading state is set before get() is called, so the card shows loading even if the
     * reload answers at once.
     */
    override fun invoke() {
        viewModel.state.value = Event(UiState.Loading)
        viewModel.get()
    }
}

class BannerStateForwarder(
    val holder: BannerCardViewHolder
) : (UiState) -> Unit {
    override fun invoke(newState: UiState) {
        holder.updateState(newState)
    }
}

class PromoStateForwarder(
    val holder: PromoCardViewHolder
) : (UiState) -> Unit {
    override fun invoke(newState: UiState) {
        holder.updateState(newState)
    }
}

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
            // A missing tracking object, click or url skips only the tracking call, and the card
            // url is still launched.
            card.tracking?.click?.url?.let { trackingUrl ->
                homeCardsAdapter.analyticsUtils.trackInWebView(trackingUrl)
            }
            homeCardsAdapter.launchUrl(card.url)
        }
    }
}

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
            // Tracking is optional, but the primary click event is posted whether or not a
            // tracking url exists.
            card.primaryTracking?.click?.url?.let { trackingUrl ->
                homeCardsAdapter.analyticsUtils.trackInWebView(trackingUrl)
            }
            homeCardsAdapter.viewModel.primaryClickEvent.postValue(Event(true))
        }
    }

    class PromoSecondaryAction(
        val card: CardModel,
        val homeCardsAdapter: HomeCardsAdapter
    ) : () -> Unit {
        override fun invoke() {
            // Tracking is optional, but the secondary click event is posted whether or not a
            // tracking url exists.
            card.secondaryTracking?.click?.url?.let { trackingUrl ->
                homeCardsAdapter.analyticsUtils.trackInWebView(trackingUrl)
            }
            homeCardsAdapter.viewModel.secondaryClickEvent.postValue(Event(true))
        }
    }
}

class ContentStateForwarder(
    val holder: ContentCardViewHolder
) : (UiState) -> Unit {
    override fun invoke(newState: UiState) {
        holder.updateState(newState)
    }
}

class TextStateForwarder(
    val holder: TextCardViewHolder
) : (UiState) -> Unit {
    override fun invoke(newState: UiState) {
        holder.updateState(newState)
    }
}

class ContentCardHandler(
    val holder: ContentCardViewHolder,
    val homeCardsAdapter: HomeCardsAdapter
) : (CardContent) -> Unit {
    override fun invoke(card: CardContent) {
        val view = holder
        bindContentCard(view, card, ContentOpenAction(homeCardsAdapter, card, view))
    }

    class ContentOpenAction(
        val homeCardsAdapter: HomeCardsAdapter,
        val card: CardContent,
        val view: ContentCardViewHolder
    ) : () -> Unit {
        /**
         * The title is read from the holder at click time, not at bind time, so a recycled holder
         * supplies its current title.
         */
        override fun invoke() {
            homeCardsAdapter.openInWebView(card.url, view.title)
        }
    }
}

class TextCardHandler(
    val holder: TextCardViewHolder,
    val homeCardsAdapter: HomeCardsAdapter
) : (RewardCardResult) -> Unit {
    override fun invoke(card: RewardCardResult) {
        val view = holder
        bindTextCard(view, card, TextCardOpenAction(homeCardsAdapter, card, view))
    }

    class TextCardOpenAction(
        val homeCardsAdapter: HomeCardsAdapter,
        val card: RewardCardResult,
        val view: TextCardViewHolder
    ) : () -> Unit {
        /**
         * The title is read from the holder at click time, not at bind time, so a recycled holder
         * supplies its current title.
         */
        override fun invoke() {
            homeCardsAdapter.openInWebView(card.url, view.title)
        }
    }
}

class CounterStateForwarder(
    val holder: CounterCardViewHolder
) : (UiState) -> Unit {
    override fun invoke(newState: UiState) {
        holder.updateState(newState)
    }
}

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
    /**
     * The selection is published before the listener runs, so observers see the holder's selection
     * as it stood when the click arrived.
     */
    override fun invoke(position: Int) {
        homeCardsAdapter.viewModel.selectionEvent.postValue(holder.selection)
        listener.onCounterClick(position)
    }
}

class SectionOpenAction(
    val homeCardsAdapter: HomeCardsAdapter,
    val section: SectionModel
) : () -> Unit {
    override fun invoke() {
        homeCardsAdapter.launchUrl(section.url)
    }
}
