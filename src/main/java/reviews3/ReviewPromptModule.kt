/*
 * Builds a Koin module that wires the review-prompt feature: an HTTP-backed use case and a
 * preferences-backed prompt state are singletons that feed a third singleton bound as
 * ReviewPromptStore, and a set of factories each wrap one dependency resolved from the graph. The
 * API URL, preferences file name, connectivity check and lazily evaluated thresholds are given
 * once when the module is built and are captured in the definition lambdas. Koin runs those
 * lambdas only when a type is first requested, so declaration order here does not constrain
 * resolution. HttpClient, PreferencesProvider and the named key strings must still be resolvable
 * in the same container at that moment.
 */
package reviews3

import app.review.AppVersionReporter
import app.review.AppVersionSender
import app.review6.ReviewEligibility as ShouldAskForReviewUseCase
import app.review6.ReviewEligibilityImpl as ShouldAskForReviewUseCaseImpl
import reviews2.ClearReviewsAction
import reviews2.ReviewAction as ClearReviewsUseCase
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import app.review2.SetInternalReviewSentUseCase
import app.review2.SetInternalReviewSentUseCaseImpl
import newappinstall.IsNewAppInstallUseCase
import newappinstall.IsNewAppInstallUseCaseImpl
import openreviewlayer.HasToOpenReviewLayerUseCase
import openreviewlayer.HasToOpenReviewLayerUseCaseImpl
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import reviews.ReviewDeleter as SetRemindMeLaterUseCase
import reviews.ReviewDeleterImpl as SetRemindMeLaterUseCaseImpl
import app.review10.ReviewAction
import app.review10.ReviewActionImpl
import reviews5.ReviewDelegate
import reviews5.ReviewSource
import reviews.ReviewDeleter
import reviews.ReviewDeleterImpl
import app.review8.ReviewAction as SetReviewDoneUseCase
import app.review8.ReviewRefreshAction as SetReviewDoneUseCaseImpl
import review.ReviewEligibility
import review.ReviewEligibilityImpl
import app.review7.ReviewPromptPolicy
import app.review7.ReviewPromptPolicyImpl
import app.review8.ReviewRefreshAction
import app.review8.ReviewAction as ReviewRefreshUseCase
import app.review11.ReviewRemover
import app.review11.ReviewRemoverAdapter
import app.review.action.ReviewRepositoryAction
import app.review.action.ReviewAction as ReviewRepositoryUseCase
import reviewprompt.PreferencesReviewPromptState
import reviewprompt.ReviewPromptState
import app.review3.ReviewUseCase
import app.review3.ReviewRepositoryImpl as ReviewUseCaseImpl
import app.review4.ReviewRepositoryImpl
import app.review5.ReviewPromptStore
import app.reviews4.ReviewActionImpl as ReviewStateAction
import app.reviews4.ReviewAction as ReviewStateUseCase
import sendreview.SendReviewUseCase
import sendreview.SendReviewUseCaseImpl

/**
 * The Lazy parameters are forwarded without reading .value, so the enabled flag and the thresholds
 * are not computed when the module is built. isInternetAvailable is likewise passed on as a
 * function, so connectivity is checked by its consumer each time rather than once here.
 */
public fun reviewPromptModule(
    apiUrl: String,
    preferencesName: String,
    lazyIsEnabled: Lazy<Boolean>,
    isInternetAvailable: () -> Boolean,
    lazyReviewsInstallDateThreshold: Lazy<Int>,
    lazyReviewsRemindMeLaterThreshold: Lazy<Int>,
    lazyReviewsMinAppSessions: Lazy<Int>,
): Module = module {
    // single keeps one instance per Koin container, created on first request; bind makes it
    // resolvable as ReviewUseCase, which is the type the repository definition below asks for.
    single {
        ReviewUseCaseImpl(get<HttpClient>(), apiUrl, isInternetAvailable)
    } bind ReviewUseCase::class
    single {
        // Each key comes from a String definition with the matching named qualifier; if any
        // qualifier is not declared, resolving ReviewPromptState fails when it is first requested,
        // not when the module is loaded.
        PreferencesReviewPromptState(
            preferencesProvider = get<PreferencesProvider>(),
            preferencesName = preferencesName,
            lazyIsEnabled = lazyIsEnabled,
            numSessionsKey = get<String>(named("Reviews.numSessionsKey")) ,
            lastAppVersionKey = get<String>(named("Reviews.lastAppVersionKey")) ,
            installOrUpdateDateKey = get<String>(named("Reviews.installOrUpdateDateKey")) ,
            dontReviewKey = get<String>(named("Reviews.dontReviewKey")) ,
            internalReviewSentKey = get<String>(named("Reviews.internalReviewSentKey")) ,
            remindMeLaterKey = get<String>(named("Reviews.remindMeLaterKey")) ,
            reviewDoneKey = get<String>(named("Reviews.reviewDoneKey")) ,
            avoidShowOnCurrentVersionKey = get<String>(named("Reviews.avoidShowOnCurrentVersionKey")) ,
            userHasInteractedWithReviewsOnCurrentVersionKey = get<String>(named("Reviews.userHasInteractedWithReviewsOnCurrentVersionKey")) ,
            lazyReviewsInstallDateThreshold = lazyReviewsInstallDateThreshold,
            lazyReviewsRemindMeLaterThreshold = lazyReviewsRemindMeLaterThreshold,
            lazyReviewsMinAppSessions = lazyReviewsMinAppSessions,
        )
    } bind ReviewPromptState::class

    // Both dependencies are resolved by their bound interface types, so this shares the single
    // instances above; the first request for ReviewPromptStore therefore also creates the HTTP use
    // case and the preferences state if they do not exist yet.
    single {
        ReviewRepositoryImpl(get<ReviewUseCase>(), get<ReviewPromptState>())
    } bind ReviewPromptStore::class

    // Factories build a fresh object on every request; the single get() in each is resolved from
    // the constructor parameter's type, so the wrapped dependency is whichever binding in the
    // container matches that type.
    factory { ReviewActionImpl(get()) } bind ReviewAction::class

    factory { HasToOpenReviewLayerUseCaseImpl(get()) } bind HasToOpenReviewLayerUseCase::class

    factory { ReviewEligibilityImpl(get()) } bind ReviewEligibility::class

    factory { SetRemindMeLaterUseCaseImpl(get()) } bind SetRemindMeLaterUseCase::class

    factory { IsNewAppInstallUseCaseImpl(get()) } bind IsNewAppInstallUseCase::class

    factory { ReviewPromptPolicyImpl(get()) } bind ReviewPromptPolicy::class

    factory { ReviewRepositoryAction(get()) } bind ReviewRepositoryUseCase::class

    factory { ReviewRefreshAction(get()) } bind ReviewRefreshUseCase::class

    factory { ReviewStateAction(get()) } bind ReviewStateUseCase::class

    // Fully qualified names keep these reviews4 types apart from the app.reviews4 aliases used in
    // the previous definition.
    factory { reviews4.ReviewActionImpl(get()) } bind reviews4.ReviewAction::class

    factory { ReviewDelegate(get()) } bind ReviewSource::class

    factory { SetReviewDoneUseCaseImpl(get()) } bind SetReviewDoneUseCase::class

    factory { SendReviewUseCaseImpl(get()) } bind SendReviewUseCase::class

    factory { ReviewRemoverAdapter(get()) } bind ReviewRemover::class

    factory { AppVersionReporter(get()) } bind AppVersionSender::class

    factory { ShouldAskForReviewUseCaseImpl(get()) } bind ShouldAskForReviewUseCase::class

    factory { SetInternalReviewSentUseCaseImpl(get()) } bind SetInternalReviewSentUseCase::class

    factory { ReviewDeleterImpl(get()) } bind ReviewDeleter::class

    factory { ClearReviewsAction(get()) } bind ClearReviewsUseCase::class
}
