/*
 * Builds a Koin module that wires the user-account features into three layers. HTTP data sources
 * are built from an HttpClient and the base URLs passed in, repositories each wrap one data
 * source, and use cases wrap one or two repositories. Each definition is a single, so one instance
 * per Koin container is created on first lookup and then shared by every consumer. Lookups go by
 * interface type, so a use case gets whatever implementation is bound to the repository type it
 * asks for.
 */
package app.di14

import android.webkit.CookieManager
import app.auth.CookieRepository
import app.auth.WebCookieRepository
import com.bravatec.android.lib.http_client.client.HttpClient
import app.user.ChangeUserCommunitySettingsUseCase
import app.user.ChangeUserCommunitySettingsUseCaseImpl
import user.usecases.EditEmailUseCase
import user.usecases.EditEmailUseCaseImpl
import emailCheck.EmailChecker
import emailCheck.EmailCheckerImpl
import menu.GetMoreMenuUseCase
import menu.GetMoreMenuUseCaseImpl
import notifications.usecase.UpdateNotificationsSettingsUseCase
import notifications.usecase.UpdateNotificationsSettingsUseCaseImpl
import app.usersettings.NotificationsSettingsUseCase
import app.usersettings.NotificationsSettingsUseCaseImpl
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import app.user.password.ChangePasswordUseCase
import app.user.password.ChangePasswordUseCaseImpl
import app.repository.MoreMenuRepositoryImpl
import app.repository.NotificationRepositoryImpl
import app.repository.UserRepositoryImpl
import app.repository.UserRepositoryV2Impl
import app.repository.UserSettingsRepositoryImpl
import app.repository.WebImageUploadRepositoryImpl
import userprofile2.SaveUserProfileUseCase
import userprofile2.SaveUserProfileUseCaseImpl
import session.PageUrlStore
import session.PageUrlStoreImpl
import session.UserSession
import session.UserSessionImpl
import user.usecase.GetPellaRexUseCase
import user.usecase.GetPellaRexUseCaseImpl
import user.unlink.UnlinkAccountUseCase
import user.unlink.UnlinkAccountUseCaseImpl
import app.userdata.MoreMenuDataSource
import app.userdata.MoreMenuDataSourceImpl
import app.userdata.NotificationsDataSource
import app.userdata.NotificationsDataSourceImpl
import app.userdata.RemoteUserDataSourceV2Impl
import app.userdata.RemoteUserSettingsDataSource
import app.userdata.RemoteUserSettingsDataSourceImpl
import app.userdata.RemoteWebImageDataSource
import app.userdata.RemoteWebImageDataSourceImpl
import app.userdata.PellaRexDataSource as ShareCountdownDataSource
import app.userdata.PellaRexDataSourceImpl
import app.userdata.UserProfileDataSource
import app.userdeletion.DeleteUserAccountUseCase
import app.userdeletion.DeleteUserAccountUseCaseImpl
import userprofile.UserProfileUseCase
import userprofile.GetUserProfileUseCaseImpl as UserProfileUseCaseImpl
import user.datasource.MoreMenuDataSource as MoreMenuRepository
import user.datasource.NotificationsSettingsDataSource as NotificationRepository
import user.datasource.PellaRexDataSource as UserRepository
import user.datasource.UserProfileDataSource as UserRepositoryV2
import user.datasource.UserSettingsDataSource as UserSettingsRepository
import user.datasource.WebImageUploader as WebImageUploadRepository
import userroles.UserRolesProvider
import userroles.UserRolesProviderImpl
import app.usersettings2.UserSettingsUseCase
import app.usersettings2.UserSettingsUseCaseImpl
import app.webimage.WebImageUploader
import app.webimage.WebImageUploaderImpl

// Every implementation is registered as a singleton and also bound to its interface.
fun userModule(
    rootUrl: String,
    coreApiUrl: Lazy<String>,
    userApiUrl: String,
    lazyHasRolesPlanningAndGuest: Lazy<Boolean>,
    isInternetAvailable: () -> Boolean
): Module = module {
    // --- Data Source Providers ---
    single { MoreMenuDataSourceImpl(get(HttpClient::class), rootUrl, isInternetAvailable) } bind MoreMenuDataSource::class

    // coreApiUrl is passed on as a Lazy and nothing here reads its value, so building the module
    // does not evaluate it. ShareCountdownDataSource is the import alias of
    // app.userdata.PellaRexDataSource.
    single { PellaRexDataSourceImpl(get(HttpClient::class), coreApiUrl, isInternetAvailable) } bind ShareCountdownDataSource::class

    // The settings, notifications and profile sources use userApiUrl, while the menu and web-image
    // sources use rootUrl.
    single { RemoteUserSettingsDataSourceImpl(get(HttpClient::class), userApiUrl, isInternetAvailable) } bind RemoteUserSettingsDataSource::class
    single { NotificationsDataSourceImpl(get(HttpClient::class), userApiUrl, isInternetAvailable) } bind NotificationsDataSource::class
    single { RemoteUserDataSourceV2Impl(get(HttpClient::class),userApiUrl, isInternetAvailable) } bind UserProfileDataSource::class
    // This source gets only the client and rootUrl, with no isInternetAvailable callback.
    single { RemoteWebImageDataSourceImpl(get(HttpClient::class), rootUrl) } bind RemoteWebImageDataSource::class

    // --- Repository Implementations ---
    single { MoreMenuRepositoryImpl(get(MoreMenuDataSource::class)) } bind MoreMenuRepository::class
    // UserRepository is the alias of user.datasource.PellaRexDataSource, and
    // ShareCountdownDataSource is the alias of app.userdata.PellaRexDataSource. The two share a
    // simple name but are different types, so the lookup and the binding refer to separate
    // interfaces.
    single { UserRepositoryImpl(get(ShareCountdownDataSource::class)) } bind UserRepository::class
    // UserRepositoryV2 aliases user.datasource.UserProfileDataSource, and the implementation wraps
    // the app.userdata.UserProfileDataSource bound to RemoteUserDataSourceV2Impl.
    single { UserRepositoryV2Impl(get(UserProfileDataSource::class)) } bind UserRepositoryV2::class
    // Resolving EmailChecker, for example, builds EmailCheckerImpl, which pulls this repository,
    // which in turn pulls RemoteUserSettingsDataSourceImpl with the HttpClient and userApiUrl.
    // Every later settings use case reuses those same two instances.
    single { UserSettingsRepositoryImpl(get(RemoteUserSettingsDataSource::class)) } bind UserSettingsRepository::class
    single { NotificationRepositoryImpl(get(NotificationsDataSource::class)) } bind NotificationRepository::class
    // WebImageUploadRepository aliases user.datasource.WebImageUploader, which is a different type
    // from the app.webimage.WebImageUploader bound to WebImageUploaderImpl below.
    single { WebImageUploadRepositoryImpl(get(RemoteWebImageDataSource::class)) } bind WebImageUploadRepository::class

    single {
        // MoreMenuRepository aliases user.datasource.MoreMenuDataSource, the type bound to
        // MoreMenuRepositoryImpl, not app.userdata.MoreMenuDataSource.
        GetMoreMenuUseCaseImpl(get(MoreMenuRepository::class))
    } bind GetMoreMenuUseCase::class


    // --- Roles provider, depends on Context and Lazy<Boolean> ---
    single { UserRolesProviderImpl(get(), lazyHasRolesPlanningAndGuest) } bind UserRolesProvider::class


    // Both profile use cases take the same two repository singletons, so reading and saving a
    // profile go through shared instances.
    single { UserProfileUseCaseImpl(get(UserRepository::class), get(UserRepositoryV2::class)) } bind UserProfileUseCase::class
    single { SaveUserProfileUseCaseImpl(get(UserRepository::class), get(UserRepositoryV2::class)) } bind SaveUserProfileUseCase::class
    single { GetPellaRexUseCaseImpl(get(UserRepository::class)) } bind GetPellaRexUseCase::class
    // The use cases from here through the unlink one, plus the email checker, all receive the
    // single UserSettingsRepositoryImpl.
    single { UserSettingsUseCaseImpl(get(UserSettingsRepository::class)) } bind UserSettingsUseCase::class
    single { DeleteUserAccountUseCaseImpl(get(UserSettingsRepository::class)) } bind DeleteUserAccountUseCase::class
    single { ChangeUserCommunitySettingsUseCaseImpl(get(UserSettingsRepository::class)) } bind ChangeUserCommunitySettingsUseCase::class
    // The read and update notification use cases share one NotificationRepositoryImpl.
    single { NotificationsSettingsUseCaseImpl(get(NotificationRepository::class)) } bind NotificationsSettingsUseCase::class
    single { UpdateNotificationsSettingsUseCaseImpl(get(NotificationRepository::class)) } bind UpdateNotificationsSettingsUseCase::class
    single { EmailCheckerImpl(get(UserSettingsRepository::class)) } bind EmailChecker::class
    single { EditEmailUseCaseImpl(get(UserSettingsRepository::class)) } bind EditEmailUseCase::class
    single { ChangePasswordUseCaseImpl(get(UserSettingsRepository::class)) } bind ChangePasswordUseCase::class
    single { UnlinkAccountUseCaseImpl(get(UserSettingsRepository::class)) } bind UnlinkAccountUseCase::class
    single { WebImageUploaderImpl(get(WebImageUploadRepository::class)) } bind WebImageUploader::class

    // CookieManager.getInstance() runs inside the lambda, so it is called only when
    // CookieRepository is first resolved. The UserSession it receives is the single instance
    // defined below, the same one every other UserSession consumer gets.
    single { WebCookieRepository(CookieManager.getInstance(), get(UserSession::class)) } bind CookieRepository::class
    // PageUrlStoreImpl takes no dependencies, and one store is shared by all consumers.
    single { PageUrlStoreImpl() } bind PageUrlStore::class

    // Declared after the cookie repository that needs it, yet still found, because Koin resolves
    // get() when that repository is built, not when the module is declared.
    single { UserSessionImpl() } bind UserSession::class
}
