/*
 * Wires the inbox screens into Koin: view models, adapters and shared event holders. Each one is
 * built from collaborators fetched with get() only when its definition is resolved. viewModel
 * entries live as long as their ViewModel owner, factory entries yield a new object on every
 * request, and single yields one object for the whole container. The bind clauses also make a
 * definition resolvable by the interface type named after it, so screens can depend on the
 * contract instead of the class.
 */
package app.inbox.di

import app.attachments.AttachmentUploader
import app.inbox.sendtofriend.FriendListContract
import app.inbox.sendtofriend.FriendListViewModel
import app.planner.chat.AttachmentsAdapter
import app.planner.chat.MessageListAdapter

import booking.ChangeBookingStateUseCase

import com.stripe.android.Stripe
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

import conversation.ConversationPaymentUseCase
import conversation.messages.MessageRepository
import conversation.viewmodel.ConversationViewModel
import conversation.viewmodel.InboxConversationView
import sharedevents.SharedEvents
import app.ui.selection.ItemListAdapter

import conversations.ConversationFetcher
import app.conversations.result.ConversationStateUseCase as StableStateUseCase
import conversations2.ConversationStateUseCase as UnreadStateUseCase
import conversations3.ConversationStateGateway

import friends.FriendsSource

import inbox.InboxSearchUseCase
import inboxcontract.InboxContract as InboxSearchContract

import inbox2.InboxHomeViewModel
import inbox2.InboxView

import net.wellavik.planner.cpp.KaluesProvider

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

import payment.inbox.PaymentActions
import payment.inbox.PaymentViewModel

import sendmessage.SendMessageUseCase

val inboxModule = module {
    // Also resolvable as InboxView through bind, so a screen can ask for the interface only.
    viewModel<InboxHomeViewModel> {
        val inboxSearchUseCase = get<InboxSearchUseCase>()
        val conversationStateGateway = get<ConversationStateGateway>()
        val unreadStateUseCase = get<UnreadStateUseCase>()
        val isStableStateUseCase = get<StableStateUseCase>()
        val messageRepository = get<MessageRepository>()
        val analyticsUtils = get<AnalyticsUtils>()

        // These arguments are positional, so their order must follow the InboxHomeViewModel
        // constructor.
        InboxHomeViewModel(
            inboxSearchUseCase,
            conversationStateGateway,
            unreadStateUseCase,
            isStableStateUseCase,
            messageRepository,
            analyticsUtils,
        )
    } bind InboxView::class

    viewModel<FriendListViewModel> {
        val friendsSource = get<FriendsSource>()
        FriendListViewModel(
            getFriendListUC = friendsSource
        )
    } bind FriendListContract::class

    // Builds a second InboxHomeViewModel from the same dependencies, but as a plain factory. It
    // gives a new instance per lookup, is kept by no ViewModel owner, and is reached through the
    // "inbox_search" qualifier.
    factory<InboxSearchContract>(named("inbox_search")) {
        val inboxSearchUseCase = get<InboxSearchUseCase>()
        val conversationStateGateway = get<ConversationStateGateway>()
        val unreadStateUseCase = get<UnreadStateUseCase>()
        val isStableStateUseCase = get<StableStateUseCase>()
        val messageRepository = get<MessageRepository>()
        val analyticsUtils = get<AnalyticsUtils>()

        InboxHomeViewModel(
            inboxSearchUseCase,
            conversationStateGateway,
            unreadStateUseCase,
            isStableStateUseCase,
            messageRepository,
            analyticsUtils,
        )
    } bind app.ui.list.ListContract::class

    // The caller must pass the id as an injection parameter when requesting this view model.
    viewModel<ConversationViewModel> { (id: Int) ->
        val messageFetcher: ConversationFetcher = get()
        val messageRepository: MessageRepository = get()
        val changeBookingState = get<ChangeBookingStateUseCase>()
        val attachmentUploader = get<AttachmentUploader>()
        val unreadStateUseCase = get<UnreadStateUseCase>()
        val conversationStateGateway = get<ConversationStateGateway>()
        val isStableStateUseCase = get<StableStateUseCase>()
        val sendMessageUseCase = get<SendMessageUseCase>()
        val analyticsUtils = get<AnalyticsUtils>()

        // Named arguments, so this mapping alone decides which resolved dependency fills each
        // constructor role.
        ConversationViewModel(
            conversationId = id,
            getConversationUC = messageFetcher,
            conversationInRealTime = messageRepository,
            changeBookingStateUC = changeBookingState,
            uploadAttachmentUC = attachmentUploader,
            changeArchiveStateUC = unreadStateUseCase,
            changeReadStateUC = conversationStateGateway,
            deleteConversationsUC = isStableStateUseCase,
            sendMessageUC = sendMessageUseCase,
            analyticsUtils = analyticsUtils,
        )
    } bind InboxConversationView::class

    // bookingId and paymentId are taken from the injection parameters by position, not by name.
    // The production key is always fetched first. takeIf then drops it when "is_debug" resolves to
    // true, so debug gives null and the elvis falls back to the pre key.
    viewModel<PaymentViewModel> { (bookingId: Int, paymentId: Int) ->
        // The prd key is used only when "is_debug" is false, otherwise the pre key
        val stripe = Stripe(
            androidContext(),
            KaluesProvider.stripePrdPublishableKey().takeIf { !get<Boolean>(named("is_debug")) }
                ?: KaluesProvider.stripePrePublishableKey()
        )
        val useCase = get<ConversationPaymentUseCase>()
        val sendMessageUseCase = get<SendMessageUseCase>()
        PaymentViewModel(bookingId, paymentId, stripe, useCase, sendMessageUseCase)
    } bind PaymentActions::class

    // Factories, so every injection gets a new adapter and none is shared between screens.
    factory { MessageListAdapter() }

    factory { AttachmentsAdapter() }

    // Kept per ViewModel owner, unlike the single SharedEventsViewModel below, so each owner holds
    // its own SharedEvents.
    viewModel { SharedEvents() }

    // One instance, so the inbox list and whoever opens its conversations see the same events.
    single { sharedevents.SharedEventsViewModel() }

    factory { ItemListAdapter() }
}
