package app.homescreen2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.cards.actions.HomeCardsAdapter
import homescreen.cards.HomeScreenCardAdapter
import org.koin.core.parameter.parametersOf
import app.homescreen2.databinding.FragmentHomeScreenBinding
import app.confetti.ConfettiHelper
import app.accessibility3.AccessibilityDialog
import app.homescreen.menu.UserProfileSheet
import app.homescreen.ImageCropLauncher
import app.imagepicker.ImageDialogHost
import app.imagepicker.ImagePicker
import com.theartofdev.edmodo.cropper.CropImage
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import app.navigation.deep.PlannerDeepNavigationController
import app.planner.vendorsearch.showVendorSearchDialog
import app.profile.vendorsearch.NavigationEvent
import app.ui.launcher.LauncherViewModel
import app.ui.toast.Event
import app.ui.launcher.UiState
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.annotation.KoinInternalApi
import session.UserSession
import events.SharedEvents
import talverel.ElnoRiaDialog
import ui.vendorlayer.VendorLayerSheet
import net.wellavik.launcher.presentation.screens.main.LogoutAndOpenAction
import net.wellavik.launcher.presentation.screens.main.MainActivity

/**
 * The native home tab: the couple's greeting, wedding date and countdown, the pending-message
 * reminder and the home cards, reloaded by pulling down.
 */
class HomeScreenFragment : Fragment(), ImageDialogHost, DeepScreen {

    override val viewModel: HomeScreenViewModel by viewModel()
    override var dialog: AlertDialog? = null

    @OptIn(KoinInternalApi::class)
    val analyticsUtils: AnalyticsUtils by lazy(AnalyticsUtilsProvider(getKoin().scopeRegistry.rootScope, null, null))

    @OptIn(KoinInternalApi::class)
    private val userSession: UserSession by lazy(FifthDependencyProvider(getKoin().scopeRegistry.rootScope, null, null))
    @OptIn(KoinInternalApi::class)
    private val preferencesProvider: PreferencesProvider by lazy(SeventhDependencyProvider(getKoin().scopeRegistry.rootScope, null, null))

    @OptIn(KoinInternalApi::class)
    val navigationController: PlannerDeepNavigationController by lazy(SecondDependencyProvider(getKoin().scopeRegistry.rootScope, null, null))

    /** The launcher's view model, shared with the activity's other screens. */
    private val launcherViewModel by lazy(LauncherViewModelProvider(this, null, ActivityViewModelProvider(this), null))
    val mainViewModel: LauncherViewModel
        get() = launcherViewModel as LauncherViewModel

    /** The hired-vendor layer's answer: the link it gives (a vendor's, or its main button's) opens as a card's link does. */
    val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringExtra("bralaRiaOutputArguments")?.takeIf { it.isNotEmpty() }?.let { mainViewModel.messageEvent.value = Event(it) }
    }

    private var binding: FragmentHomeScreenBinding? = null

    @JvmName("getHomeScreenViewModel")
    fun getViewModel(): HomeScreenViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentHomeScreenBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val state = viewModel.state
        binding.homeRefresh.setOnRefreshListener { viewModel.loadHome(isReset = true) }
        state.uiState.observe(viewLifecycleOwner) { event ->
            binding.homeRefresh.isRefreshing = event.content is UiState.Loading
        }
        state.greeting.observe(viewLifecycleOwner) { binding.homeGreeting.text = it }
        binding.homeGreeting.setOnClickListener { viewModel.openProfile() }
        state.weddingTitle.observe(viewLifecycleOwner) { binding.homeWeddingTitle.text = it }
        state.weddingDate.observe(viewLifecycleOwner) { binding.homeWeddingDate.text = it }
        state.daysToWedding.observe(viewLifecycleOwner) { binding.homeDaysToWedding.text = it }
        state.countdownDays.observe(viewLifecycleOwner) { binding.homeCountdownDays.text = it }
        state.countdownHours.observe(viewLifecycleOwner) { binding.homeCountdownHours.text = it }
        state.countdownMinutes.observe(viewLifecycleOwner) { binding.homeCountdownMinutes.text = it }
        state.countdownSeconds.observe(viewLifecycleOwner) { binding.homeCountdownSeconds.text = it }
        // Seen again when either changes: the home turns signed in after its placeholder was set.
        val countdownShown = Observer<Boolean> {
            binding.homeCountdown.visibility = if (state.countdownPlaceholder.value == true && state.anonymous.value == true) View.GONE else View.VISIBLE
        }
        state.countdownPlaceholder.observe(viewLifecycleOwner, countdownShown)
        state.anonymous.observe(viewLifecycleOwner, countdownShown)
        state.pendingMessageText.observe(viewLifecycleOwner) { binding.homePendingMessage.text = it }
        state.showPendingMessages.observe(viewLifecycleOwner) { shown ->
            binding.homePendingMessageLayer.visibility = if (shown) View.VISIBLE else View.GONE
        }
        binding.homePendingMessage.setOnClickListener { viewModel.onMessageReminderClicked() }
        binding.homePendingMessageClose.setOnClickListener { viewModel.dismissPendingMessages() }
        state.confettiEvent.observe(viewLifecycleOwner) { event ->
            event.consume {
                ConfettiHelper.showConfetti(binding.homeConfetti, userSession.user.isLogged, userSession.user.userId, preferencesProvider)
            }
        }
        state.vendorLayerEvent.observe(viewLifecycleOwner) { event ->
            event.consume { layer ->
                VendorLayerSheet.create(
                    layer,
                    onSearchClick = viewModel::navigateTo,
                    onVendorSelected = { vendor -> viewModel.navigateTo(vendor.categoryUrlTools) },
                    onNotNow = null
                ).show(childFragmentManager, VendorLayerSheet::class.java.simpleName)
            }
        }
        // The served cards, each loading its own data as it comes into view; their taps reach the launcher.
        val cardsBinder = getKoin().get<HomeCardsAdapter> { parametersOf(viewLifecycleOwner, mainViewModel) }
        binding.homeCards.layoutManager = LinearLayoutManager(requireContext())
        // Cards scrolled into view load then.
        binding.homeScroll.setOnScrollChangeListener { _: View, _: Int, _: Int, _: Int, _: Int -> mainViewModel.layoutChanged.value = true }
        // A reload marks every card as pending, so each loads its data again once in view.
        state.reloadEvent.observe(viewLifecycleOwner) { event -> event.consume { mainViewModel.cardsVisibilityChanged.value = true } }
        // Built for each load and again once a page reports the session, the cards take the session the app has then.
        viewModel.preloadedCards.observe(viewLifecycleOwner) { (sections, preloaded) ->
            val cards = getKoin().get<HomeScreenCardAdapter> { parametersOf(cardsBinder) }
            binding.homeCards.adapter = cards
            // The guest layer card's button opens the wedding's details dialog, as the served layer does.
            preloaded?.elnoRia?.onButtonClick = { state.elnoRiaEvent.value = Event(true) }
            cards.updateItems(sections.orEmpty(), preloaded)
            cards.notifyDataSetChanged()
            // The cards' own taps: a team's vendor as the home's vendor taps, the team's search opens the vendor search,
            // and a category already hired searches its vendors for the one hired.
            cards.output.openVendorTeamItem.observe(viewLifecycleOwner) { item -> viewModel.onVendorClicked(item) }
            cards.output.openVendorSearch.observe(viewLifecycleOwner) { (activity as? MainActivity)?.navigator?.openSearch() }
            cards.output.openVendorSearchDialog.observe(viewLifecycleOwner) { category ->
                VendorSearchCategory(category.categoryId.toIntOrNull() ?: 0, category.title, category.categoryIcon, category.categoryURL)
                    .showVendorSearchDialog(childFragmentManager, onQuerySubmitted = viewModel::navigateTo)
            }
        }
        state.elnoRiaEvent.observe(viewLifecycleOwner) { event ->
            event.consume { show -> if (show) ElnoRiaDialog.create().show(childFragmentManager, ElnoRiaDialog::class.java.simpleName) }
        }
        state.specialOfferEvent.observe(viewLifecycleOwner) { event -> event.consume(SpecialOfferClickHandler(this)) }
        state.soldeTroEvent.observe(viewLifecycleOwner) { event -> event.consume { layer -> layer?.let(BralaRiaHandler(this)) } }
        state.vendorSearchEvent.observe(viewLifecycleOwner) { event -> event.consume(BehaviorChangeHandler(this)) }
        mainViewModel.itemIds.observe(viewLifecycleOwner) { event -> event.consume(SelectedIdsHandler(this)) }
        state.messageEvent.observe(viewLifecycleOwner) { event -> event.consume(ToastHandler(this)) }
        state.profileEvent.observe(viewLifecycleOwner) { event ->
            event.consume {
                UserProfileSheet.create(
                    state.userName.value, state.ownerColor.value, state.userPhotoUrl.value, state.menuEvent.value?.peekContent(),
                    onUrlItemClick = viewModel::navigateTo,
                    onEditProfileUpdated = { viewModel.loadHome(isReset = true) },
                    // A deactivated account is logged out, and the home loads again without it.
                    onDeactivateAccount = {
                        (activity as? MainActivity)?.let { it.logoutThen(LogoutAndOpenAction(it)) }
                        viewModel.resetState()
                        viewModel.loadHome(isReset = true)
                    },
                    hscVm = viewModel
                ).show(childFragmentManager, UserProfileSheet::class.java.simpleName)
            }
        }
        state.imagePickerEvent.observe(viewLifecycleOwner) { event ->
            activity?.let { activity -> event.consume(CoverEventHandler(activity, this)) }
        }
        // The picker's permission answers and picked image come back through the activity; the picture is cropped here.
        mainViewModel.countEvent.observe(viewLifecycleOwner) { event -> event.consume(PhotoTypeSelectionHandler(this)) }
        mainViewModel.intentEvent.observe(viewLifecycleOwner) { event -> event.consume(IntentPairHandler(this)) }
        state.showCropActivity.observe(viewLifecycleOwner) { event -> event.consume(ImageCropLauncher(this)) }
        // A URL the home asks for opens as any other the app is asked to open.
        state.navEvent.observe(viewLifecycleOwner) { url ->
            if (!url.isNullOrEmpty()) {
                state.navEvent.value = ""
                mainViewModel.messageEvent.value = Event(url)
            }
        }
        // The edit-profile form's avatars pick a picture, as the home's own do.
        state.mapEvent.observe(viewLifecycleOwner) { event ->
            activity?.let { activity -> event.consume(CoverEventHandler(activity, this)) }
        }
        // Back from a screen that changed the planner's data (the checklist's), the home tab reloads once it shows.
        getKoin().get<SharedEvents>().returnFromScreen.observe(viewLifecycleOwner) { event -> if (!isHidden) event.consume(RefreshRequestHandler(this)) }
    }

    /** Shown again (its tab chosen, or the screen over it closed), the home takes the return it was hidden for. */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) getKoin().get<SharedEvents>().returnFromScreen.value?.consume(RefreshRequestHandler(this))
    }

    /** The crop of a cover or avatar (13001 to 13003) is uploaded. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ImagePicker.handleCropResult(viewModel, CropImage.getActivityResult(data)?.uri, requestCode)
    }

    /** Opens the vendor search in the category the home asked to add a vendor to; the added vendor's page opens. */
    fun handleBehavior(behavior: NavigationEvent.NavigationSource) {
        val state = viewModel.state
        VendorSearchCategory(
            state.vendorCategoryId.value?.toIntOrNull() ?: 0,
            state.vendorCategoryDescription.value.orEmpty(),
            state.vendorCategoryIcon.value.orEmpty(),
            state.vendorCategoryUrl.value.orEmpty()
        ).showVendorSearchDialog(childFragmentManager, onQuerySubmitted = viewModel::navigateTo)
    }

    /** Opens the edit-profile form over the main screen, as the user menu does; a saved profile reloads the home. */
    fun openEditProfile() {
        AccessibilityDialog.newInstance(viewModel.state, 2, { viewModel.loadHome(isReset = true) }, null)
            .show(requireActivity().supportFragmentManager.beginTransaction(), AccessibilityDialog::class.java.name)
    }

    /** Reloads the home data, as pulling the tab down does. */
    fun refreshCurrentScreen() {
        viewModel.loadHome(isReset = true)
    }

    /** Leaves the screen the home tab opened on top of it. */
    fun popBack() {
        navigationController.goToPreviousFragment()
    }

    override fun onDestroyView() {
        dialog?.dismiss()
        dialog = null
        binding = null
        super.onDestroyView()
    }
}
