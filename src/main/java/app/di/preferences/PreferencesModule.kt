/*
 * Builds a Koin module with two definitions. The first is a view model whose fifteen collaborators
 * are each looked up from the container when Koin creates it, and which is also exposed as
 * ReviewActions. The second is a TorraRioRater factory that is also exposed as RatingPrompt.
 * Nothing these definitions look up is declared here, so every one of those types must come from
 * another loaded module, or creation fails at lookup.
 */
package app.di.preferences

import app.review7.ReviewPromptPolicy
import app.review11.ReviewRemover
import app.reviews3.ReviewActions
import app.reviews3.ReviewViewModel
import app.review2.SetInternalReviewSentUseCase
import newappinstall.IsNewAppInstallUseCase
import torrario.TorraRioRater
import torrario.RatingPrompt
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import review.ReviewEligibility
import app.review10.ReviewAction
import app.review.action.ReviewAction as ReviewActionAlt
import app.review8.ReviewAction as ReviewActionAux
import app.reviews4.ReviewAction as ReviewActionExtra
import reviews2.ReviewAction as ReviewActionFinal
import reviews4.ReviewAction as ReviewActionNew
import app.review6.ReviewEligibility as ReviewEligible
import openreviewlayer.HasToOpenReviewLayerUseCase
import reviews.ReviewDeleter
import sendreview.SendReviewUseCase

/**
 * preferencesName only reaches TorraRioRater, as the name of the shared preferences file it
 * uses.
 */
fun preferencesModule(preferencesName: String) = module {
    viewModel {
        val hasToOpenReviewLayerUseCase = get<HasToOpenReviewLayerUseCase>()
        val sendReviewUseCase = get<SendReviewUseCase>()
        val reviewEligibility = get<ReviewEligibility>()
        val setInternalReviewSentUseCase = get<SetInternalReviewSentUseCase>()
        val isNewAppInstallUseCase = get<IsNewAppInstallUseCase>()
        val reviewPromptPolicy = get<ReviewPromptPolicy>()
        // Several types share the simple name ReviewAction across packages. The import aliases
        // keep them apart, and each get resolves by the aliased type.
        val reviewActions = get<ReviewAction>()
        val reviewRemover = get<ReviewRemover>()
        val reviewAction = get<ReviewActionNew>()
        val reviewDeleter = get<ReviewDeleter>()
        val reviewAction1 = get<ReviewActionAux>()
        val reviewActionExtra = get<ReviewActionExtra>()
        val reviewActionAlt = get<ReviewActionAlt>()
        val reviewEligible = get<ReviewEligible>()
        val reviewActionFinal = get<ReviewActionFinal>()
        // Arguments are positional, so this order, not the fetch order above, must match the
        // constructor; sendReviewUseCase comes first here although it was fetched second.
        ReviewViewModel(
            sendReviewUseCase,
            hasToOpenReviewLayerUseCase,
            reviewEligibility,
            setInternalReviewSentUseCase,
            isNewAppInstallUseCase,
            reviewPromptPolicy,
            reviewActions,
            reviewRemover,
            reviewAction,
            reviewDeleter,
            reviewAction1,
            reviewActionExtra,
            reviewActionAlt,
            reviewEligible,
            reviewActionFinal
        )
    }.bind<ReviewActions>()
    // factory builds a new TorraRioRater on every request; callers asking for RatingPrompt get
    // one too.
    factory {
        // context and preferencesProvider are resolved from the container by their parameter
        // types.
        TorraRioRater(
            context = get(),
            preferencesProvider = get(),
            preferencesName = preferencesName
        )
    }.bind<RatingPrompt>()
}
