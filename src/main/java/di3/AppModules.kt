/*
 * Builds one dependency module, stored in module, that says how to construct the home screen
 * adapter and five view models. Each entry is made with b_2 for a class, given a constructor
 * lambda through j and d_2.Factory through k, then passed to a with e_2(false, false). Every view
 * model definition is kept in a local val so the same object can also go to ks0.a_2.a and, for
 * four of them, to bt0.a_2.a with a second type. Constructor arguments are fetched inside each
 * lambda, so they are looked up again whenever that lambda runs.
 */
package di3

import android.os.Build
import androidx.lifecycle.c0_2
import androidx.lifecycle.w_2
import planner.budget.BudgetContract
import planner.budget.BudgetViewModel
import app.checklist.viewmodel.CheckListCardViewModelImpl
import com.bravatec.android.lib.android.extensions.getAppVersion
import com.bravatec.android.lib.android.extensions.getDeviceName
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import user.usecase.GetPellaRexUseCase
import deals.DealsCardViewModel
import app.dresses.viewmodel.DressesViewModel
import app.dresses.DressesCardViewModelImpl
import presentation.editprofile.EditProfileBase
import presentation.editprofile.EditProfileView
import presentation.editprofile.EditProfileViewModelImpl
import presentation.editprofile.EditProfileViewModelV2
import events.SharedEvents
import reviews.feedback.GiveFeedbackViewModel
import app.flags.FeatureFlags
import priletro.PrileTroViewModel
import app.cydadex.NorleVanViewModelImpl
import app.homescreen2.HomeViewModel
import home.budget.HomeBudgetRepository
import homescreen.cards.HomeScreenCardAdapterConfig
import homescreen2.HomeScreenAdapter
import nornevik.vendors.NorneVikVendorsCardViewModelImpl
import app.ui.launcher.LauncherViewModel
import loadcard.LoadCardViewModelImpl
import othercard.OtherCardViewModelImpl
import app.nordebex.share.ShareNordeBexCardViewModelImpl
import recommended.vendors.PelraNixCardViewModelImpl
import app.review9.ReviewCardViewModelImpl
import rs0.b_2
import rs0.d_2
import rs0.e_2
import userprofile2.SaveUserProfileUseCase
import sendreview.SendReviewUseCase
import session.UserSession
import home.viewmodel.PellaRexViewModel
import home.viewmodel.PellaRexViewModelImpl
import app.shopcard.ShopCardViewModelImpl
import summary.SummaryViewModelImpl
import app.elvavo.QuaneLixCardViewModelImpl
import userprofile.UserProfileUseCase
import userroles.UserRolesProvider
import welnelio.WelneLioViewModel
import app.websites.state.WebsitesViewModel
import java.util.Locale

val module = bt0.b_2.b {
    a(b_2(null, null, HomeScreenAdapter::class).apply {
        // The four parameters are read by position (a, b, c, d) as handle, viewModel,
        // rootViewModel and owner, so whoever supplies them must pass them in that order with
        // those types.
        j { params ->
            // The last parameter owns the view models of the home screen cards
            val handle: c0_2 = params.a()
            val viewModel: HomeViewModel = params.b()
            val rootViewModel: LauncherViewModel = params.c()
            val owner: w_2 = params.d()
            // Only config and analyticsUtils are fetched with d and a class. All 18 card view
            // models instead go through ls0.c_2.a together with the owner passed in, including
            // BudgetViewModel, which this module also defines on its own further down.
            HomeScreenAdapter(
                handle = handle,
                viewModel = viewModel,
                rootViewModel = rootViewModel,
                config = d(HomeScreenCardAdapterConfig::class, null, null),
                analyticsUtils = d(AnalyticsUtils::class, null, null),
                quaneLixCardViewModel = ls0.c_2.a(this, owner, QuaneLixCardViewModelImpl::class, null, null),
                welneLio = ls0.c_2.a(this, owner, WelneLioViewModel::class, null, null),
                shopCard = ls0.c_2.a(this, owner, ShopCardViewModelImpl::class, null, null),
                checklistViewModel = ls0.c_2.a(this, owner, CheckListCardViewModelImpl::class, null, null),
                prileTroViewModel = ls0.c_2.a(this, owner, PrileTroViewModel::class, null, null),
                otherCardViewModel = ls0.c_2.a(this, owner, OtherCardViewModelImpl::class, null, null),
                dressesCardViewModel = ls0.c_2.a(this, owner, DressesCardViewModelImpl::class, null, null),
                norneVikVendorsCardViewModel = ls0.c_2.a(this, owner, NorneVikVendorsCardViewModelImpl::class, null, null),
                pelraNixCardViewModel = ls0.c_2.a(this, owner, PelraNixCardViewModelImpl::class, null, null),
                dressesViewModel = ls0.c_2.a(this, owner, DressesViewModel::class, null, null),
                dealsCardViewModel = ls0.c_2.a(this, owner, DealsCardViewModel::class, null, null),
                norleVanViewModel = ls0.c_2.a(this, owner, NorleVanViewModelImpl::class, null, null),
                shareNordeBexCardViewModel = ls0.c_2.a(this, owner, ShareNordeBexCardViewModelImpl::class, null, null),
                reviewCardViewModel = ls0.c_2.a(this, owner, ReviewCardViewModelImpl::class, null, null),
                loadCardViewModel = ls0.c_2.a(this, owner, LoadCardViewModelImpl::class, null, null),
                budgetViewModel = ls0.c_2.a(this, owner, BudgetViewModel::class, null, null),
                websitesViewModel = ls0.c_2.a(this, owner, WebsitesViewModel::class, null, null),
                summaryViewModel = ls0.c_2.a(this, owner, SummaryViewModelImpl::class, null, null)
            )
        }
        // The adapter definition is built inline and used once, unlike the view model definitions
        // below, which are stored so they can be reused.
        k(d_2.Factory)
    }, e_2(false, false))
    val editProfileDefinition = b_2(null, null, EditProfileViewModelImpl::class).apply {
        j {
            // isNavigationV2Enabled() is called when the lambda builds the instance, so each
            // instance gets the flag value current at that moment.
            EditProfileViewModelImpl(
                sharedEvents = d(SharedEvents::class, null, null),
                userRolesProvider = d(UserRolesProvider::class, null, null),
                getUserProfile = d(UserProfileUseCase::class, null, null),
                saveUserProfile = d(SaveUserProfileUseCase::class, null, null),
                navigationV2Enabled = d<FeatureFlags>(FeatureFlags::class, null, null).isNavigationV2Enabled()
            )
        }
        k(d_2.Factory)
    }
    // The three calls below all take the same definition object; removing the local val would mean
    // building separate definitions for each call.
    a(editProfileDefinition, e_2(false, false))
    ks0.a_2.a(editProfileDefinition)
    // EditProfileBase is the second type paired with this definition.
    bt0.a_2.a(editProfileDefinition, EditProfileBase::class)
    val pellaRexDefinition = b_2(null, null, PellaRexViewModelImpl::class).apply {
        j {
            // Needs only the use case and analytics, with no session or flags.
            PellaRexViewModelImpl(
                getPellaRex = d(GetPellaRexUseCase::class, null, null),
                analyticsUtils = d(AnalyticsUtils::class, null, null)
            )
        }
        k(d_2.Factory)
    }
    a(pellaRexDefinition, e_2(false, false))
    ks0.a_2.a(pellaRexDefinition)
    // PellaRexViewModel is paired here, the type imported from home.viewmodel beside the
    // implementation.
    bt0.a_2.a(pellaRexDefinition, PellaRexViewModel::class)
    val editProfileV2Definition = b_2(null, null, EditProfileViewModelV2::class).apply {
        j {
            // Unlike EditProfileViewModelImpl, this one also takes UserSession and receives the
            // roles provider under the parameter name userProvider.
            EditProfileViewModelV2(
                sharedEvents = d(SharedEvents::class, null, null),
                userProvider = d(UserRolesProvider::class, null, null),
                getUserProfile = d(UserProfileUseCase::class, null, null),
                saveUserProfile = d(SaveUserProfileUseCase::class, null, null),
                sessionManager = d(UserSession::class, null, null),
                navigationV2Enabled = d<FeatureFlags>(FeatureFlags::class, null, null).isNavigationV2Enabled()
            )
        }
        k(d_2.Factory)
    }
    a(editProfileV2Definition, e_2(false, false))
    ks0.a_2.a(editProfileV2Definition)
    // EditProfileView is paired with V2, while the first edit profile model is paired with
    // EditProfileBase.
    bt0.a_2.a(editProfileV2Definition, EditProfileView::class)
    val budgetDefinition = b_2(null, null, BudgetViewModel::class).apply {
        j {
            // Takes the home budget repository and analytics.
            BudgetViewModel(
                budgetRepository = d(HomeBudgetRepository::class, null, null),
                analyticsUtils = d(AnalyticsUtils::class, null, null)
            )
        }
        k(d_2.Factory)
    }
    a(budgetDefinition, e_2(false, false))
    ks0.a_2.a(budgetDefinition)
    // BudgetContract is the second type paired with the budget view model.
    bt0.a_2.a(budgetDefinition, BudgetContract::class)
    val giveFeedbackDefinition = b_2(null, null, GiveFeedbackViewModel::class).apply {
        j {
            // userId and deviceToken each fetch UserSession and call getUser() separately, so both
            // values come from whatever user that call returns at construction time. appVersion
            // comes from the object returned by hs0.b_2.a(this). osVersion is read from
            // Build.VERSION.RELEASE. A null device token is turned into an empty string by
            // orEmpty, so the constructor never receives null for it.
            GiveFeedbackViewModel(
                sendReview = d(SendReviewUseCase::class, null, null),
                userId = d<UserSession>(UserSession::class, null, null).getUser().getUserId(),
                appVersion = hs0.b_2.a(this).getAppVersion(),
                osVersion = Build.VERSION.RELEASE,
                deviceModel = sr.m_2.t(getDeviceName(), Locale.ROOT),
                deviceToken = d<UserSession>(UserSession::class, null, null).getUser().getDeviceToken().orEmpty()
            )
        }
        k(d_2.Factory)
    }
    // This definition goes to a and ks0.a_2.a but not to bt0.a_2.a, so unlike the four before it,
    // it is paired with no second type.
    a(giveFeedbackDefinition, e_2(false, false))
    ks0.a_2.a(giveFeedbackDefinition)
}
