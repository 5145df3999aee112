/*
 * Shows event analytics in a dialog. onViewCreated binds the views, wires the header and four
 * recycler sections to injected adapters, observes the view model's state and asks it to load
 * analytics. Content holding an analytics response fills the header and sections, then requests
 * the event form when an event id is set; content holding form info shows or hides the menu
 * section. The settings button opens an event form dialog whose delete, save and dismiss events
 * reach the host's callbacks. The binding exists only between onViewCreated and onDestroyView, so
 * views are always reached null-safely.
 */
package app.nordano

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.NordaNoBinding
import res.LayoutRes
import res.ThemeRes
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import eventform.EventFormDialogFragment
import guestlist.analytics.GuestListContract
import solvemex.GenderAdapter
import solvemex.GroupsAdapter
import solvemex.MenuAdapter
import solvemex.StatsAdapter
import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.NordaNoResponse

class NordaNoDialogFragment : DialogFragment(), NordaNoAccessibility {

  companion object Factory {
    /**
     * A null eventId is allowed: the event form is then never loaded, and null is passed as-is to
     * the settings form.
     */
    fun create(eventId: Int? = null, isSettingsVisible: Boolean = false) =
      NordaNoDialogFragment().apply {
        arguments = bundleOf("eventId" to eventId, "isSettingsVisible" to isSettingsVisible)
      }
  }

  // Kept in the arguments, which a dialog re-created by the system gets back.
  private val eventId: Int? get() = requireArguments().get("eventId") as Int?
  private val isSettingsVisible: Boolean get() = requireArguments().getBoolean("isSettingsVisible")

  /**
   * These are plain fields, not arguments, so a dialog re-created by the system has them null
   * until the host sets them again. onCloseCallback is read once in setupViews, so setting it
   * after the view exists has no effect; the other three are read at the moment they fire.
   */
  var onCloseCallback: (() -> Unit)? = null
  var onPrimaryActionCallback: (() -> Unit)? = null
  var onSecondaryActionCallback: (() -> Unit)? = null
  var onRetryCallback: (() -> Unit)? = null

  private var binding: NordaNoBinding? = null
  /**
   * Koin's inject resolves lazily, so the eventId of the arguments create() sets is read when
   * passed here.
   */
  private val viewModel: GuestListContract by inject { parametersOf(eventId) }
  private val guestStatsAdapter: StatsAdapter by inject()
  private val genderAdapter: GenderAdapter by inject()
  private val groupsAdapter: GroupsAdapter by inject()
  private val menuAdapter: MenuAdapter by inject()

  /**
   * The formatter receives the inverted NoInternet flag, so an offline error and any other error
   * produce different tracking messages.
   */
  private fun showError(error: Throwable) {
    val isInternetError = error is ErrorResponse.NoInternet
    val trackingMessage = DonutWorryTrackingFormatter()
      .formatNativeErrorMessage(!isInternetError, "NordaNoDialogFragment", null)
    binding?.connectionErrorView?.show(isInternetError, trackingMessage)
  }

  private fun setupViews() {
    binding?.run {
      header.setOnCloseClick(onCloseCallback)
      header.setOnSettingsClick(::showSettings)
      header.settingsVisible = isSettingsVisible

      guestStatsSection.adapter = guestStatsAdapter
      // Guest stats and menu use two-column grids, while gender and groups use single-column
      // lists.
      guestStatsSection.layoutManager = GridLayoutManager(context, 2)
      genderSection.adapter = genderAdapter
      genderSection.layoutManager = LinearLayoutManager(context)
      groupsSection.adapter = groupsAdapter
      groupsSection.layoutManager = LinearLayoutManager(context)
      menuSection.adapter = menuAdapter
      menuSection.layoutManager = GridLayoutManager(context, 2)

      connectionErrorView.bindLifecycle(viewModel, this@NordaNoDialogFragment)
    }
  }

  private fun observeViewState() {
    // Every state first sets the loading view and hides the error view, so a later Content clears
    // an earlier error. An update arriving with no view is a no-op because of the binding null
    // checks.
    viewModel.getViewState().observe(this) { viewState ->
      binding?.loadingView?.visibleOrGone(viewState is ViewState.Loading)
      binding?.connectionErrorView?.hide()

      when (viewState) {
        is ViewState.Content<*> -> renderContent(viewState)
        is ViewState.Error<*> -> showError(viewState.error)
        else -> Unit
      }
    }
  }

  private fun renderContent(viewState: ViewState.Content<*>) = binding?.let { binding ->
    when (val value = viewState.value) {
      is NordaNoResponse -> {
        bindAnalyticsResponse(value)
        // The event form is requested only after analytics are bound, so menu visibility is
        // applied over a filled menu section. With a null eventId, the menu section keeps its
        // layout visibility.
        if (eventId != null) {
          viewModel.loadEventForm()
        }
      }
      is EventFormInfo -> bindMenuVisibility(value)
    }
    // Runs after either content type, so the title description uses the event title set so far.
    applyAccessibility(binding)
  }

  private fun bindMenuVisibility(info: EventFormInfo) {
    binding?.menuSection?.visibleOrGone(info.settings.isMenuEnabled)
  }

  private fun bindAnalyticsResponse(response: NordaNoResponse) = binding?.run {
    svContent.visible()
    header.eventIconUrl = response.iconUrl
    header.eventTitle = response.title
    header.guestCount = response.attendanceInfo.total
    header.attendingGuestCount = response.attendanceInfo.attending
    header.declinedGuestCount = response.attendanceInfo.declined
    guestStatsSection.title = response.guestStatsInfo.title
    guestStatsAdapter.replace(response.guestStatsInfo.itemList)
    // A null genderInfo leaves the gender section's previous title and items in place rather than
    // hiding the section.
    response.genderInfo?.let {
      genderSection.title = it.title
      genderAdapter.replace(it.itemList)
    }
    groupsSection.title = response.groupsInfo.title
    groupsAdapter.replace(response.groupsInfo.itemList)
    menuSection.title = response.menuInfo.title
    menuAdapter.replace(response.menuInfo.itemList)
  }

  private fun showSettings() {
    EventFormDialogFragment.newInstance(eventId).apply {
      setOnFormDeleted { onPrimaryActionCallback?.invoke() }
      setOnFormSaved { onSecondaryActionCallback?.invoke() }
      // Closing the form reloads analytics before notifying the host, so saved or deleted form
      // changes are fetched again.
      dismissCallback = {
        viewModel.loadAnalytics()
        onRetryCallback?.invoke()
      }
    }.show(childFragmentManager, EventFormDialogFragment::class.java.name)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Must run here, before the dialog is created, for the style to take effect.
    setStyle(STYLE_NORMAL, ThemeRes.DIALOG_STYLE)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
    inflater.inflate(LayoutRes.EVENT_ANALYTICS, container, false)

  override fun onDestroyView() {
    binding = null
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The binding must exist before setupViews and the observer touch views. The observer is
    // registered before the load is requested.
    binding = NordaNoBinding.bind(view)
    setupViews()
    observeViewState()
    viewModel.loadAnalytics()
  }
}
