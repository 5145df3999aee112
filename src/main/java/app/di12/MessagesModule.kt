/*
 * Builds a Koin graph for messaging: two HTTP data sources at the bottom, repositories that wrap
 * them, and use cases and gateways that take those repositories. Each definition is a singleton
 * registered under its concrete class and, through bind, under one more type, and consumers
 * request that second type. Koin builds each singleton on first request, so the order of
 * definitions does not matter.
 */
package app.di12

import org.koin.dsl.bind
import org.koin.dsl.module
import com.bravatec.android.lib.http_client.client.HttpClient
import conversation.ConversationPaymentUseCase
import conversation.ConversationPaymentUseCaseImpl
import conversation.messages.MessageRepository
import conversation.messages.RealtimeMessageRepository
import conversations.ConversationFetcher
import conversations.ConversationGateway
import conversations2.ConversationStateUseCase
import conversations2.ConversationStateUseCaseImpl
import conversations3.ConversationStateGateway
import conversations3.ConversationStateRepositoryImpl
import friends.FriendsSource
import friends.FriendsSourceImpl
import inbox.InboxSearchUseCase
import inbox.InboxSearchUseCaseImpl
import app.attachments.AttachmentUploadUseCase
import app.attachments.AttachmentUploader
import app.conversations.result.ConversationStateUseCase as ConversationResultUseCase
import app.conversations.result.ConversationStateUseCaseImpl as ConversationResultUseCaseImpl
import app.friends.AttachmentRepositoryImpl
import app.friends.ConciergeStatusRepositoryImpl
import app.friends.ConversationRepositoryImpl
import app.friends.FriendRepositoryImpl
import app.messages.repository.AttachmentRepository
import app.messages.repository.ConciergeStatusRepository
import app.messages.repository.ConversationRepository
import app.messages.repository.FriendRepository
import messages.ChatDataSource
import messages.ChatRemoteDataSource
import messages.MessagesRemoteDataSource
import messages.MessagesRepository
import store.json.JsonStore
import tracking.ResolveTrackingRepository
import tracking.ResolveTrackingRepositoryImpl
import booking.ChangeBookingStateUseCase
import booking.ChangeBookingStateUseCaseImpl
import sendmessage.SendMessageUseCase
import sendmessage.SendMessageUseCaseImpl
import concierge.ConciergeStatusUseCase
import concierge.ConciergeStatusUseCaseImpl

/**
 * isInternetAvailable is passed on as a function, not evaluated here, so the data sources receive
 * the check itself rather than a value fixed when the module is built.
 */
fun messagesModule(
    coreApiUrl: String,
    userApiUrl: String,
    toolsApiUrl: String,
    isInternetAvailable: () -> Boolean
) = module {
    // Bound as MessagesRepository, the type the three repositories below request, so they share
    // this one instance. HttpClient must come from a module loaded into the same container, or
    // Koin throws when this singleton is first created.
    single<MessagesRemoteDataSource> {
        MessagesRemoteDataSource(
            get<HttpClient>(),
            userApiUrl,
            toolsApiUrl,
            isInternetAvailable
        )
    } bind MessagesRepository::class

    // Only this source receives coreApiUrl, and it reaches the rest of the graph solely as
    // ChatDataSource, which only ConciergeStatusRepositoryImpl requests.
    single<ChatRemoteDataSource> {
        ChatRemoteDataSource(
            get<HttpClient>(),
            coreApiUrl,
            isInternetAvailable
        )
    } bind ChatDataSource::class

    // Eight definitions below request ConversationRepository, which resolves to this one instance,
    // so they all share it and, through it, the MessagesRepository singleton.
    single<ConversationRepositoryImpl> {
        ConversationRepositoryImpl(get<MessagesRepository>())
    } bind ConversationRepository::class

    single<AttachmentRepositoryImpl> {
        AttachmentRepositoryImpl(get<MessagesRepository>())
    } bind AttachmentRepository::class

    single<FriendRepositoryImpl> {
        FriendRepositoryImpl(get<MessagesRepository>())
    } bind FriendRepository::class

    single<ConciergeStatusRepositoryImpl> {
        ConciergeStatusRepositoryImpl(get<ChatDataSource>())
    } bind ConciergeStatusRepository::class

    single<ConversationGateway> {
        ConversationGateway(get<ConversationRepository>())
    } bind ConversationFetcher::class

    single<ChangeBookingStateUseCaseImpl> {
        ChangeBookingStateUseCaseImpl(get<ConversationRepository>())
    } bind ChangeBookingStateUseCase::class

    single<SendMessageUseCaseImpl> {
        SendMessageUseCaseImpl(get<ConversationRepository>())
    } bind SendMessageUseCase::class

    single<ConversationStateUseCaseImpl> {
        ConversationStateUseCaseImpl(get<ConversationRepository>())
    } bind ConversationStateUseCase::class

    single<ConversationStateRepositoryImpl> {
        ConversationStateRepositoryImpl(get<ConversationRepository>())
    } bind ConversationStateGateway::class

    single<AttachmentUploadUseCase> {
        AttachmentUploadUseCase(get<AttachmentRepository>())
    } bind AttachmentUploader::class

    // The only definition here that does not lead back to the HTTP data sources. Its JsonStore,
    // like HttpClient, must be defined in another module of the container.
    single<RealtimeMessageRepository> {
        RealtimeMessageRepository(get<JsonStore>())
    } bind MessageRepository::class

    single<InboxSearchUseCaseImpl> {
        InboxSearchUseCaseImpl(get<ConversationRepository>())
    } bind InboxSearchUseCase::class

    single<FriendsSourceImpl> {
        FriendsSourceImpl(get<FriendRepository>())
    } bind FriendsSource::class

    // ConversationStateUseCase exists in two packages. The import aliases keep this binding apart
    // from the conversations2 one above, so both resolve separately.
    single<ConversationResultUseCaseImpl> {
        ConversationResultUseCaseImpl(get<ConversationRepository>())
    } bind ConversationResultUseCase::class

    single<ConciergeStatusUseCaseImpl> {
        ConciergeStatusUseCaseImpl(get<ConciergeStatusRepository>())
    } bind ConciergeStatusUseCase::class

    single<ConversationPaymentUseCaseImpl> {
        ConversationPaymentUseCaseImpl(get<ConversationRepository>())
    } bind ConversationPaymentUseCase::class

    // Takes no dependencies, so creating it resolves nothing else.
    single<ResolveTrackingRepositoryImpl> {
        ResolveTrackingRepositoryImpl()
    } bind ResolveTrackingRepository::class
}
