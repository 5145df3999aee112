/*
 * Shows one checklist task's detail screen and turns the user's taps into calls on the injected
 * ChecklistView view model. onViewCreated wires the adapters and click handlers once through
 * setupViews, starts observing the view state, hands the task id to the view model and asks it to
 * load. Each emitted state toggles loading and content visibility, then renderContent dispatches
 * on the ChecklistAction it carries: a Detail fans out to one bind method per screen section, and
 * other actions handle a pending status change, dismissal, vendor category picking and deal
 * updates. Links are never opened here; they are posted as Event values on the shared SharedEvents
 * urlEvent for observers elsewhere. The binding exists only between onCreateView and
 * onDestroyView, so every UI write goes through binding?.
 */
package taskdetail

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import net.wellavik.planner.ui.views.check.CheckView

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.showSnackbar
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.getDrawableFromMipmap
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.showProgress
import com.bravatec.android.lib.android.extensions.animateStrike
import com.bravatec.android.lib.android.extensions.strikeText
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toString
import com.bravatec.android.lib.base.extensions.toDate
import com.bravatec.android.lib.design_system.classes.ComponentTheme
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController

import java.util.concurrent.TimeUnit

import checklist.R

import databinding.FragmentTaskDetailBinding

import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import net.wellavik.planner.multi.checklist.presentation.commons.models.Banner
import net.wellavik.planner.multi.checklist.presentation.commons.models.Budget
import net.wellavik.planner.multi.checklist.presentation.commons.models.Deal
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model.TaskDetailResponse
import net.wellavik.planner.multi.checklist.presentation.views.BannerAccommodationView
import net.wellavik.planner.multi.checklist.presentation.views.BannerWebsiteView
import net.wellavik.planner.ui.views.banners.BannerGenericView

import org.koin.android.ext.android.inject

import app.adapters.ArticleAdapter
import app.adapters.DealAdapter
import app.adapters.RecommendedVendorAdapter
import app.adapters.VendorAdapter
import checklist.taskdetail.TaskDetailFragment as EditTaskFragment
import app.ui.toast.Event
import app.expense.ui.AddNewExpenseFragment
import app.flags.FeatureFlags
import app.navigation.deep.PlannerDeepNavigationController
import multi.checklist.addrelatedexpense.AddRelatedExpenseFragment
import ui.selector.SelectorDialogFragment
import ui.selector.SelectorItem
import events.SharedEvents
import app.checklist.state2.ChecklistError
import app.checklist.state2.ChecklistAction
import app.planner.vendorsearch.showVendorSearchDialog
import checklist.ChecklistAccessibility as AccessibilityInterface
import checklist.taskdetail2.BudgetMenuClickHandler
import checklist.taskdetail2.PopupMenuHandler
import checklist.taskdetail2.TaskDetailPopupMenuHandler
import checklist.viewholders2.RecommendedVendorViewHolder
import checklist5.ChecklistView

/**
 * Besides being a Fragment it implements DeepScreen and DeepNavigationController.Callback, which
 * supply the lifecycleScope and onReturnFromScreen overrides below, and the checklist
 * accessibility interface imported under the alias AccessibilityInterface.
 */
class TaskDetailFragment : Fragment(),
    DeepScreen,
    DeepNavigationController.Callback,
    AccessibilityInterface {

    companion object {
        /**
         * The id and the title callback are written to plain fields rather than to arguments.
         * taskId is read once in onViewCreated, and onTitleChanged is called with the view model's
         * task title after each Detail render.
         */
        fun newInstance(taskId: Int, onTitleChanged: ((String) -> Unit)?) = TaskDetailFragment().apply {
            this.taskId = taskId
            this.onTitleChanged = onTitleChanged
        }
    }

    /**
     * Koin-injected view model that owns the screen's view state; every user action in this
     * fragment ends in one of its methods, and its results come back through viewState().
     */
    private val viewModel by inject<ChecklistView>()

    /**
     * The four list adapters are injected already built; their click listeners and RecyclerView
     * attachment are set in setupViews, and each bind method only replaces their items.
     */
    private val savedVendorsAdapter: VendorAdapter by inject()
    private val articlesAdapter: ArticleAdapter by inject()
    private val pelraNixAdapter: RecommendedVendorAdapter by inject()
    private val dealsAdapter: DealAdapter by inject()
    /**
     * Shared event holder: URLs to open, snackbar shown or dismissed, and returns from other
     * screens are posted to it wrapped in Event.
     */
    private val eventsViewModel: SharedEvents by inject()
    private val navigator: PlannerDeepNavigationController by inject()
    private val flagSystemManager: FeatureFlags by inject()
    /**
     * Starts as RecyclerView.NO_POSITION and only changes through setSelectedPosition. It is
     * passed unchanged to onItemPicked and onCategorySelected, so those callbacks report this
     * value until the host sets it.
     */
    private var selectedPosition: Int = RecyclerView.NO_POSITION
    /**
     * Set in onCreateView and cleared in onDestroyView; a null here means no view exists and the
     * UI writes that go through binding?. do nothing.
     */
    private var binding: FragmentTaskDetailBinding? = null
    /**
     * Invoked only when the view model reports ChecklistError.TaskNotDeleted.
     */
    private var onRetry: (() -> Unit)? = null
    /**
     * Null until the first Detail is bound, so taps on edit, period, category or the edit menu
     * item before that do nothing; bindTaskDetail replaces it so it always edits the latest task
     * detail.
     */
    private var onEditClick: (() -> Unit)? = null
    /**
     * Called with selectedPosition after navigating back on a Dismiss action.
     */
    private var onCategorySelected: ((Int) -> Unit)? = null
    /**
     * Called with (selectedPosition, null) when a completion change arrives, and with
     * (selectedPosition, current category id) after the task has been edited.
     */
    private var onItemPicked: ((position: Int, categoryId: Int?) -> Unit)? = null
    private var taskId: Int = 0
    private var onTitleChanged: ((String) -> Unit)? = null

    /**
     * Observes with viewLifecycleOwner, so observation stops when the view is destroyed and starts
     * again with a fresh view. Visibility is updated before dispatching the state so every state,
     * not only content, shows or hides the loading overlay.
     */
    private fun observeViewState() {
        viewModel.viewState().observe(viewLifecycleOwner) { state ->
            binding?.let { binding ->
                binding.clLoading.visibleOrGone(state is ViewState.Loading)
                // canEditTask is asked of the view model on each emission rather than read from
                // the state. The check view goes invisible, keeping its space, while the task
                // content goes gone.
                binding.cvCheck.visibleOrInvisible(viewModel.canEditTask())
                binding.vTaskContent.visibleOrGone(viewModel.canEditTask())
            }

            when (state) {
                is ViewState.Error<*> -> {
                    val error = state.error
                    // Errors that are not ChecklistError are ignored; the screen keeps what it
                    // showed.
                    if (error is ChecklistError) {
                        handleErrorState(error)
                    }
                }

                is ViewState.Content<*> -> renderContent(state)
                else -> Unit
            }
        }
    }

    /**
     * Set by the host; read back through getOnItemPicked in onEditTaskClicked.
     */
    fun setOnItemPicked(listener: ((position: Int, categoryId: Int?) -> Unit)?) {
        onItemPicked = listener
    }

    fun getOnItemPicked(): ((position: Int, categoryId: Int?) -> Unit)? {
        return onItemPicked
    }

    /**
     * The host stores the list position of this task here so the callbacks can report it back.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Runs once per created view, before the state observer is attached, so adapters and listeners
     * exist when the first content arrives.
     */
    fun setupViews(binding: FragmentTaskDetailBinding) {
        setupToolbar(binding.toolbar)
        styleTitle(binding.tvTitle)

        // One spacing value from the dimension resource, truncated to whole pixels, applied
        // between items of all four lists.
        val Int = resources.getDimension(R.dimen.list_item_spacing).toInt()

        // Saved vendor, article and recommended vendor clicks all only post the item's URL through
        // openUrl.
        savedVendorsAdapter.clickListener = { vendor ->
            openUrl(vendor.url)
        }
        binding.layoutSavedVendors.rvSavedVendors.apply {
            adapter = savedVendorsAdapter
            addSpaceBetweenItems(Int)
        }
        // A deal tap marks the deal checked locally and redraws the whole list before the request
        // goes out, so the change shows at once; a later UpdateDeals action replaces the list with
        // what the view model returns.
        dealsAdapter.clickListener = { deal ->
            deal.isChecked = true
            dealsAdapter.notifyDataSetChanged()
            viewModel.trackEvent("Checklist", getString(R.string.tracking_deal_requested))
            viewModel.requestDeal(deal.dealId)
        }
        binding.layoutDeals.rvDealList.apply {
            adapter = dealsAdapter
            addSpaceBetweenItems(Int)
        }
        articlesAdapter.clickListener = { article ->
            openUrl(article.link)
        }
        binding.layoutArticles.rvArticles.apply {
            adapter = articlesAdapter
            addSpaceBetweenItems(Int)
        }
        pelraNixAdapter.clickListener = { vendor ->
            openUrl(vendor.url)
        }
        binding.layoutPelraNix.rvPelraNix.apply {
            adapter = pelraNixAdapter
            addSpaceBetweenItems(Int)
        }

        // The new design flag picks one of each pair: the title container over the old title
        // inside the info block, and the toolbar menu (see setupToolbar) over the old action row.
        binding.titleContainer.visibleOrGone(flagSystemManager.isNewDesignEnabled())
        binding.layoutTaskInfo.tvOldTitle.visibleOrGone(flagSystemManager.isNewDesignEnabled().not())
        binding.layoutTaskActions.container.visibleOrGone(flagSystemManager.isNewDesignEnabled().not())
        // Adding a vendor category only asks the view model to load categories; the picker opens
        // when a VendorCategories action comes back.
        binding.clAddVendorCategory.setSafeOnClickListener {
            viewModel.trackEvent("PlanningToolsAuthed", getString(R.string.tracking_add_vendor_category))
            viewModel.loadVendorCategories()
        }
        binding.clAddRelatedExpense.setSafeOnClickListener {
            onAddRelatedExpenseClicked()
        }
        // ibEditTask is nullable in the binding, so the edit button may be missing from the
        // layout; delete has no such check.
        binding.layoutTaskActions.ibEditTask?.setSafeOnClickListener {
            onEditClick?.invoke()
        }
        binding.layoutTaskActions.ibDeleteTask.setSafeOnClickListener {
            showDeleteTaskDialog()
        }
    }

    /**
     * Retry and Refresh both reload the task detail, and Dismiss navigates back and then reports
     * selectedPosition through onCategorySelected.
     */
    private fun renderContent(content: ViewState.Content<*>) {
        when (val value = content.value) {
            is ChecklistAction.Retry, ChecklistAction.Refresh -> viewModel.loadTaskDetail()

            is ChecklistAction.Dismiss -> {
                goBack()
                onCategorySelected?.invoke(selectedPosition)
            }

            is ChecklistAction.Detail -> {
                // The task detail is bound first because it sets onEditClick, the section
                // visibility states and the completion listeners; the title callback runs last so
                // it reads the title of the freshly bound task.
                val response = (content.value as ChecklistAction.Detail).detail
                bindTaskDetail(response.taskDetail)
                bindRelatedVendorCategory(response.relatedVendorCategory)
                bindBudget(response.relatedBudget)
                bindSavedVendors(response.savedVendors)
                bindPelraNix(response.pelraNix)
                bindRelatedArticles(response.relatedArticles)
                bindSearchVendors(response.searchMultileadVendors)
                onTitleChanged?.invoke(viewModel.taskTitle())
            }

            is ChecklistAction.WaitingTaskStatus -> {
                // While a status change is in flight the complete text shows a spinner and both it
                // and the check view lose their click listeners, so the user cannot fire a second
                // change. The toolbar back button is also blocked in this state. Listeners come
                // back through updateCompletedState, from an Item action or a StatusNotChanged
                // error.
                binding?.let { binding ->
                    val tvComplete = binding.layoutTaskActions.tvComplete
                    tvComplete.showProgress(tintColor = binding.layoutTaskActions.tvComplete.currentTextColor)
                    tvComplete.setOnClickListener(null)
                    val checkView = binding.cvCheck
                    val completed = (content.value as ChecklistAction.WaitingTaskStatus).toCompleted
                    // Animates only when the target differs from what is shown: with the box
                    // unchecked and toCompleted true, the check animates, announces the new state,
                    // and the title strike animates; if the box is already checked nothing moves.
                    if (completed != checkView.isChecked()) {
                        checkView.setChecked(completed) {
                            animateCheck(binding.cvCheck, completed)
                        }
                        binding.tvTitle.animateStrike(completed)
                    }
                    checkView.setOnClickListener(null)
                }
            }

            is ChecklistAction.Item -> {
                (content.value as? ChecklistAction.Item)?.let { status ->
                    onItemPicked?.invoke(selectedPosition, null)
                    // The completion UI is rebuilt for the confirmed status. If the task became
                    // completed and has a vendor category, vendor search opens for that category;
                    // a task marked pending never opens it.
                    updateCompletedState(status.completed)
                    status.vendorCategory?.let { vendorCategory ->
                        vendorCategory.takeIf { status.completed }?.let { category ->
                            showVendorSearch(
                                VendorSearchCategory(category.categoryId, category.title, category.iconName)
                            )
                        }
                    }
                }
            }

            is ChecklistAction.VendorCategories -> {
                (content.value as? ChecklistAction.VendorCategories)?.categories?.let {
                    // A VendorCategories action without a list opens no picker.
                    showVendorCategoryPicker(it)
                }
            }

            is ChecklistAction.UpdateDeals -> {
                val deals = (content.value as ChecklistAction.UpdateDeals).deals
                updateDeals(deals)
                // The empty-deals layout is shown only for an empty list, while updateDeals hides
                // the deals list itself in the same case.
                binding?.layoutDealsEmpty?.root?.visibleOrGone(deals.isEmpty())
            }
        }
    }

    fun bindTaskDetail(taskDetail: TaskDetail) {
        // Captures this taskDetail, so edit taps from the period, category, old action row and
        // toolbar menu all open the values of the latest Detail.
        onEditClick = {
            onEditTaskClicked(taskDetail)
        }

        binding?.apply {
            tvTitle.text = taskDetail.title
            layoutTaskInfo.tvOldTitle.text = taskDetail.title
            // Links inside the description are posted as URL events; a null description is
            // rendered as empty text and the view is then hidden.
            layoutTaskInfo.sitDescription.setHtml(
                value = taskDetail.description.orEmpty(),
                onUrlClick = { url -> eventsViewModel.urlEvent.postValue(Event(url)) }
            )
            layoutTaskInfo.sitDescription.visibleOrGone(taskDetail.description.isNullOrEmpty().not())

            // A positive date is taken as seconds since the epoch and formatted with toString(1);
            // a date of zero or less falls back to the period text, so a task with date 0 shows
            // its period instead.
            val taskDate = if (taskDetail.date > 0) {
                taskDetail.date.toDate(TimeUnit.SECONDS).toString(1)
            } else {
                taskDetail.period.text
            }

            layoutTaskInfo.sitPeriod.text = taskDate
            layoutTaskInfo.sitPeriod.setSafeOnClickListener { onEditClick?.invoke() }

            layoutTaskInfo.sitCategory.text = taskDetail.category.text
            layoutTaskInfo.sitCategory.setSafeOnClickListener { onEditClick?.invoke() }

            // An empty note shows the add-note hint on a transparent background, and a non-empty
            // note shows its text on the note background; tapping either way opens the note
            // dialog.
            layoutTaskInfo.sitNote?.text =
                taskDetail.note.takeIf { it.isNotEmpty() } ?: context?.getString(R.string.add_note_hint)
            context?.let { context ->
                binding?.layoutTaskInfo?.sitNote?.textBackgroundColor =
                    context.color(
                        if (taskDetail.note.isNotEmpty()) R.color.note_background else android.R.color.transparent
                    )
            }
            layoutTaskInfo.sitNote?.setSafeOnClickListener {
                showNoteDialog()
            }

            // Each of the three vendor category blocks is visible only for its own state value, so
            // at most one of them shows.
            clAddVendorCategory.visibleOrGone(
                taskDetail.relatedVendorCategoryState == TaskDetail.VendorCategoryState.BUTTON
            )
            layoutVendorCategory.container.visibleOrGone(
                taskDetail.relatedVendorCategoryState == TaskDetail.VendorCategoryState.CATEGORY
            )
            layoutRelatedVendor.container.visibleOrGone(
                taskDetail.relatedVendorCategoryState == TaskDetail.VendorCategoryState.VENDOR
            )

            // Likewise the add-expense button shows only for the BUTTON state and the budget box
            // only for CATEGORY.
            clAddRelatedExpense.visibleOrGone(
                taskDetail.relatedBudgetState == TaskDetail.BudgetState.BUTTON
            )

            layoutBudget.container.visibleOrGone(
                taskDetail.relatedBudgetState == TaskDetail.BudgetState.CATEGORY
            )

            // Any earlier banner is replaced or cleared here on each render.
            showBanner(taskDetail.banner)

            // Last, so the check view and complete text get listeners bound to the current status.
            updateCompletedState(taskDetail.isCompleted)
        }
    }

    fun setOnRetry(listener: (() -> Unit)?) {
        onRetry = listener
    }

    fun setOnCategorySelected(listener: ((category: Int) -> Unit)?) {
        onCategorySelected = listener
    }

    /**
     * One selector item per category in the same order, so the picked position indexes straight
     * into list; positions at or past its size link nothing.
     */
    fun showVendorCategoryPicker(list: List<VendorCategory>) {
        val vendorCategories =
            list.map {
                SelectorItem.Item(
                    title = it.title,
                    imageDrawable = context?.getDrawableFromMipmap(it.iconName)
                )
            }
        val dialog = SelectorDialogFragment.newInstance(
            title = getString(R.string.vendor_category_picker_title),
            items = vendorCategories
        )
        dialog.setItemSelectedListener { position ->
            list.takeIf { position < it.size }?.let {
                val categoryId = list[position].categoryId
                viewModel.linkVendorCategory(categoryId)
            }
        }
        // Shown with childFragmentManager, so the dialog belongs to this fragment rather than to
        // the activity.
        dialog.show(childFragmentManager.beginTransaction(), SelectorDialogFragment::class.java.simpleName)
    }

    /**
     * Query and filter changes set the URL event's value directly, which requires the main thread,
     * while submitting a query reloads the task detail so newly saved vendors appear.
     */
    fun showVendorSearch(category: VendorSearchCategory) {
        category.showVendorSearchDialog(
            fragmentManager = childFragmentManager,
            onQueryChanged = { url: String ->
                eventsViewModel.urlEvent.value = Event(url)
            },
            onQuerySubmitted = { _: String ->
                viewModel.reload()
            },
            onFilterChanged = { _: String?, url: String ->
                eventsViewModel.urlEvent.value = Event(url)
            }
        )
    }

    /**
     * The budget box's action view opens a menu built from this fragment and the bound budget.
     */
    fun bindBudget(budget: Budget) {
        binding?.layoutBudget?.let { layoutBudget ->
            layoutBudget.sitBudgetCategory.let {
                it.text = budget.category
                val actionView = it.actionView
                actionView.contentDescription = getString(R.string.more_options)
                actionView.setSafeOnClickListener(BudgetMenuClickHandler(actionView, this@TaskDetailFragment, budget))
            }
            layoutBudget.budgetEstimated.title = budget.estimatedCost.title
            layoutBudget.budgetEstimated.value = budget.estimatedCost.price
            layoutBudget.budgetPaid.title = budget.paid.title
            layoutBudget.budgetPaid.value = budget.paid.price
        }
    }

    /**
     * Exactly one vendor is shown as a single card bound directly; any other count uses the
     * RecyclerView. With three vendors the list shows, its items are replaced and it scrolls to
     * the first; with one, the list hides and the single card opens that vendor's URL on tap. With
     * zero the whole container is hidden.
     */
    fun bindPelraNix(entity: TaskDetailResponse.PelraNix) {
        val vendors = entity.items
        binding?.apply {
            layoutPelraNix.container.visibleOrGone(vendors.isNotEmpty())
            layoutPelraNix.tvPelraNixTitle.text = entity.title

            layoutPelraNix.tvPelraNixSubtitle.apply {
                visibleOrGone(entity.subtitle.isNotEmpty())
                text = entity.subtitle
            }
            layoutPelraNix.btPelraNixSearch.setSafeOnClickListener {
                openUrl(entity.button.url)
            }
            val hasOnlyOneCard = vendors.size == 1
            layoutPelraNix.rvPelraNix.visibleOrGone(vendors.size != 1)
            layoutPelraNix.vSingleRecommendedVendor.visibleOrGone(hasOnlyOneCard)

            if (hasOnlyOneCard) {
                RecommendedVendorViewHolder(layoutPelraNix.vSingleRecommendedVendor).bind(vendors.first())
                layoutPelraNix.vSingleRecommendedVendor.addAnimationWhenTapWithAction {
                    openUrl(vendors.first().url)
                }
            } else {
                pelraNixAdapter.updateItems(vendors)
                // New items could otherwise appear mid-scroll from the previous list's position.
                layoutPelraNix.rvPelraNix.scrollToPosition(0)
            }
        }
    }

    /**
     * The adapter is updated even when there is no view, so the items are ready if a view is
     * created later.
     */
    fun bindRelatedArticles(entity: TaskDetailResponse.RelatedArticles) {
        val articles = entity.articles
        binding?.layoutArticles?.let {
            it.container.visibleOrGone(articles.isNotEmpty())
            it.tvArticleTitle.text = entity.title
            it.tvArticleViewAll.setSafeOnClickListener {
                openUrl(entity.viewAll.url)
            }
        }
        articlesAdapter.updateItems(articles)
    }

    fun bindRelatedVendorCategory(entity: TaskDetailResponse.RelatedVendorCategory) {
        binding?.apply {
            layoutRelatedVendor.vendorInfo?.let {
                it.imageUrl = entity.vendor.imageUrl
                it.name = entity.vendor.name
                it.location = entity.vendor.location
                it.numOfReviews = entity.vendor.numOfReviews
                // The rate is divided by 100 and negative rates give no rating: 450 becomes 4.5,
                // while -1 becomes null.
                it.rating = entity.vendor.rate.toFloat().takeIf { rate -> rate >= 0 }?.div(100)
            }

            // An empty button URL registers no tap action on the vendor category card.
            val tapAndSave = entity.buttonLink.url.takeIf { it.isNotEmpty() }
            tapAndSave?.let { taskUrl ->
                layoutVendorCategory.mcvVendorCategory.addAnimationWhenTapWithAction {
                    viewModel.trackEvent(
                        "PlanningToolsAuthed",
                        getString(R.string.tracking_vendor_category, entity.nameForTracking)
                    )
                    openUrl(taskUrl)
                }
            }

            // Task holds the vendor URL when it is not empty. That URL adds a tap action on the
            // vendor category card as well, and one on the related vendor card that also tracks
            // the tap.
            val Task = entity.vendor.url.takeIf { it.isNotEmpty() }
            Task?.let { vendorUrl ->
                layoutVendorCategory.mcvVendorCategory.addAnimationWhenTapWithAction {
                    openUrl(entity.vendor.url)
                }

                layoutRelatedVendor.mcvRelatedVendor.addAnimationWhenTapWithAction {
                    viewModel.trackEvent("Checklist", getString(R.string.tracking_related_vendor, entity.nameForTracking))
                    openUrl(vendorUrl)
                }
            }

            layoutRelatedVendor.sitRelatedVendorTitle.let {
                it.text = entity.boxTitle
                val actionView = it.actionView
                actionView.contentDescription = getString(R.string.more_options)
                // Both box titles get a more-options action view; the related vendor box uses
                // PopupMenuHandler and the category box TaskDetailPopupMenuHandler, each given
                // this fragment so they can reach getViewModelOf and the dialogs below.
                actionView.setSafeOnClickListener(PopupMenuHandler(actionView, this@TaskDetailFragment))
            }

            layoutVendorCategory.sitVendorCategoryTitle?.let {
                it.text = entity.boxTitle
                val actionView = it.actionView
                actionView.contentDescription = getString(R.string.more_options)
                actionView.setSafeOnClickListener(TaskDetailPopupMenuHandler(actionView, this@TaskDetailFragment))
            }

            layoutVendorCategory.tvVendorCategorySubtitle.text = entity.boxSubtitle
            layoutVendorCategory.tvVendorCategoryButton.text = entity.buttonLink.title
            // Unlike the Item action path, the search opened here also passes the button URL as
            // the category's fourth value.
            layoutVendorCategory.tvVendorCategoryAdd.setSafeOnClickListener {
                viewModel.trackEvent("PlanningToolsAuthed", getString(R.string.tracking_add_vendor))
                val category = VendorSearchCategory(
                    entity.id,
                    entity.title,
                    entity.iconName,
                    entity.buttonLink.url
                )
                showVendorSearch(category)
            }
        }
    }

    /**
     * The container is hidden for an empty vendor list, but its title and link are still filled
     * in.
     */
    fun bindSavedVendors(entity: TaskDetailResponse.SavedVendors) {
        val vendors = entity.vendors
        binding?.layoutSavedVendors?.apply {
            container.visibleOrGone(vendors.isNotEmpty())
            tvSavedVendorsTitle.text = entity.title
            btSavedVendorLink.apply {
                text = entity.link.title
                setSafeOnClickListener {
                    openUrl(entity.link.url)
                }
            }
        }
        savedVendorsAdapter.updateItems(vendors)
    }

    /**
     * Rebuilt on every call: old views are removed, a banner is added only when the title is not
     * empty, and the container shows only when a child was added, so an empty title hides the
     * section.
     */
    fun bindSearchVendors(entity: TaskDetailResponse.SearchMultileadVendors) {
        val title = entity.title
        binding?.searchVendorsContainer?.apply {
            removeAllViews()
            if (title.isNotEmpty()) {
                BannerGenericView(context).apply {
                    setBackgroundColor(context.color(R.color.accent))
                    this.title = title
                    imageUrl = entity.imageUrl
                    buttonText = entity.link.title
                    buttonUrl = entity.link.url
                    bannerClicked = ::openUrl
                }.also { this@apply.addView(it) }
            }
            visibleOrGone(childCount > 0)
        }
    }

    /**
     * Called both from the UpdateDeals action and from the deals banner, so the deals list shows
     * only when there is at least one deal.
     */
    fun updateDeals(deals: List<Deal>) {
        dealsAdapter.updateItems(deals)
        binding?.layoutDeals?.clDeals?.visibleOrGone(deals.isNotEmpty())
    }

    /**
     * TaskDetailNot deleted is left to the host's onRetry; every other error shows a snackbar.
     */
    fun handleErrorState(error: ChecklistError) {
        when (error) {
            is ChecklistError.TaskNotDeleted -> onRetry?.invoke()
            is ChecklistError.StatusNotChanged -> {
                // Restores the status carried by the error, which also gives back the click
                // listeners removed while WaitingTaskStatus was shown.
                updateCompletedState(error.completed)
                showSnackbar(R.string.error_status_not_changed)
            }
            is ChecklistError.DetailNotFound -> showSnackbar(R.string.error_detail_not_found)
            is ChecklistError.NoteNotAdded -> showSnackbar(R.string.error_note_not_added)
            is ChecklistError.NoteNotDeleted -> showSnackbar(R.string.error_note_not_deleted)
            is ChecklistError.BudgetNotLinked -> showSnackbar(R.string.error_budget_not_linked)
            is ChecklistError.BudgetNotUnlinked -> showSnackbar(R.string.error_budget_not_unlinked)
            is ChecklistError.CategoryNotLinked -> showSnackbar(R.string.error_category_not_linked)
            is ChecklistError.CategoryNotUnlinked -> showSnackbar(R.string.error_category_not_unlinked)
            is ChecklistError.DealNotSubscribed -> showSnackbar(R.string.error_deal_not_subscribed)
        }
    }

    /**
     * Closing the related-expense sheet opens the add-new-expense sheet in its place; picking an
     * existing budget in it links that budget to the task.
     */
    fun onAddRelatedExpenseClicked() {
        viewModel.trackEvent("Checklist", getString(R.string.tracking_add_related_expense))
        val bottomSheetDialogFragment = AddRelatedExpenseFragment.newInstance()
        bottomSheetDialogFragment.onCloseListener = {
            showAddExpenseSheet()
        }
        bottomSheetDialogFragment.onBudgetSelectedListener = {
            viewModel.linkBudget(it)
        }
        bottomSheetDialogFragment.show(
            childFragmentManager.beginTransaction(),
            AddRelatedExpenseFragment::class.java.simpleName
        )
    }

    /**
     * EditTaskFragment is the checklist task editor under an import alias. After an edit the host
     * gets the stored position with the view model's current category id, then the detail reloads.
     */
    fun onEditTaskClicked(taskDetail: TaskDetail) {
        viewModel.trackEvent("Checklist", getString(R.string.tracking_edit_task))
        val fragment = EditTaskFragment.newInstance(taskDetail)
        fragment.setOnTaskSelected {
            getOnItemPicked()?.invoke(getSelectedPosition(), viewModel.categoryId())
            viewModel.reload()
        }

        fragment.show(childFragmentManager, EditTaskFragment::class.java.simpleName)
    }

    /**
     * A budget created in this sheet is linked to the task the same way as one picked in the
     * related-expense sheet.
     */
    fun showAddExpenseSheet() {
        val addExpenseFragment = AddNewExpenseFragment()
        addExpenseFragment.setOnBudgetSelectedListener {
            viewModel.linkBudget(it)
        }
        addExpenseFragment.setOnDismissListener {
            addExpenseFragment.dismiss()
        }
        addExpenseFragment.show(childFragmentManager.beginTransaction(), "ADD_NEW_EXPENSE_FRAGMENT")
    }

    /**
     * Matches DialogInterface.OnClickListener so it can be passed as a method reference; the
     * dialog and button arguments are not used.
     */
    private fun onNoteConfirmClicked(dialog: DialogInterface, which: Int) {
        viewModel.trackEvent("Checklist", getString(R.string.tracking_note_deleted))
        viewModel.deleteNote()
    }

    /**
     * The note is read from the current view state. If that state is not a Detail, for example
     * after another action replaced it, the note is null, the field starts empty, the add-note
     * label is tracked and no delete button is offered.
     */
    fun showNoteDialog() {
        context?.let {
            val content = viewModel.viewState().value as? ViewState.Content<*>
            val detail = content?.value as? ChecklistAction.Detail
            val noteDescription = detail?.detail?.taskDetail?.note

            val input = EditText(context)
            input.minLines = 6
            input.gravity = Gravity.TOP
            input.setText(noteDescription)
            // Places the cursor after the existing text, or at 0 when there is no note.
            input.setSelection(noteDescription?.length ?: 0)
            input.setRawInputType(
                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                    InputType.TYPE_TEXT_FLAG_AUTO_CORRECT or
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE
            )

            val container = FrameLayout(it)
            // Full width and wrap-content height, with 16dp horizontal padding so the field does
            // not touch the dialog edges.
            val params = FrameLayout.LayoutParams(-1, -2)
            container.setPadding(16.toPx(), 0, 16.toPx(), 0)
            container.layoutParams = params
            container.addView(input)

            val hasNote = noteDescription.isNullOrEmpty().not()
            val dialogTitle = when (hasNote) {
                false -> getString(R.string.tracking_add_note)
                true -> getString(R.string.tracking_edit_note)
            }

            viewModel.trackEvent("Checklist", dialogTitle)
            // Saving sends the field's text as it is when the button is pressed; the delete button
            // is added only when a note already exists.
            it.buildAlertDialog(
                title = R.string.note_dialog_title,
                positiveButton = AlertDialogButton(R.string.cancel),
                negativeButton = AlertDialogButton(R.string.save) { _, _ ->
                    viewModel.saveNote(input.text.toString())
                }
            ).setView(container).apply {
                if (hasNote) {
                    setNeutralButton(R.string.delete, ::onNoteConfirmClicked)
                }
            }.show().apply {
                // An AlertDialog window blocks the soft keyboard by default; clearing these flags
                // lets the EditText take input, and the soft input mode opens the keyboard as the
                // dialog appears.
                window?.clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                )
                window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        }
    }

    /**
     * Checks the banner value against each type in turn. Generic, Button, Website and
     * Accommodation build a view for the banner container, Deals fills the deals section instead,
     * and None empties the container.
     */
    fun showBanner(banner: Banner) {
        (banner.value as? Banner.Generic)?.let { generic ->
            showGenericBanner(generic)
        }

        (banner.value as? Banner.Button)?.let { button ->
            showButtonBanner(button)
        }

        (banner.value as? Banner.Website)?.let { website ->
            showWebsiteBanner(website)
        }

        (banner.value as? Banner.Accommodation)?.let { accommodation ->
            showAccommodationBanner(accommodation)
        }

        (banner.value as? Banner.Deals)?.let { entity ->
            showDealsBanner(entity)
        }

        (banner.value as? Banner.None)?.let {
            setBannerView(null)
        }
    }

    /**
     * Each banner builder needs a context and does nothing once the fragment is detached; the
     * built view replaces whatever the banner container held.
     */
    fun showGenericBanner(generic: Banner.Generic) {
        context?.let { context ->
            BannerGenericView(context).apply {
                title = generic.title
                description = generic.subtitle
                imageUrl = generic.image.url
                descriptionImageUrl = generic.subtitleImage
                buttonText = generic.button.title
                buttonUrl = generic.button.url
                bannerClicked = { url -> openUrl(url) }
            }.also { setBannerView(it) }
        }
    }

    fun showButtonBanner(button: Banner.Button) {
        context?.let { context ->
            GPButton(context).apply {
                text = button.title
                // The design system button takes its theme as the enum's ordinal, an Int.
                componentTheme = ComponentTheme.PRIMARY.ordinal
                // The task id is a format argument of the tracking string, so each tracked tap
                // names its task.
                onClick = {
                    viewModel.trackEvent("PlanningToolsAuthed", getString(R.string.tracking_banner_button, taskId))
                    openUrl(button.url)
                }
            }.also { setBannerView(it) }
        }
    }

    fun showWebsiteBanner(website: Banner.Website) {
        context?.let { context ->
            BannerWebsiteView(context).apply {
                title = website.title
                imageUrl = website.imageUrl
                buttonText = website.button.title
                buttonUrl = website.button.url
                bannerClicked = { url -> openUrl(url) }
            }.also { setBannerView(it) }
        }
    }

    fun showAccommodationBanner(accommodation: Banner.Accommodation) {
        context?.let { context ->
            BannerAccommodationView(context).apply {
                title = accommodation.title
                description = accommodation.subtitle
                zipCode = accommodation.zipCode
                // Check-in and check-out are converted with the library's toDate before the view
                // gets them.
                checkIn = accommodation.checkIn.toDate()
                checkOut = accommodation.checkOut.toDate()
                buttonText = accommodation.button.title
                buttonUrl = accommodation.button.url
                buttonClicked = ::openUrl
            }.also { setBannerView(it) }
        }
    }

    fun showDealsBanner(entity: Banner.Deals) {
        binding?.layoutDeals?.let {
            it.tvDealTitle.text = entity.title
            it.tvDealViewAll.text = entity.link.title
            it.tvDealViewAll.setSafeOnClickListener {
                viewModel.trackEvent("Checklist", getString(R.string.tracking_view_all_deals))
                openUrl(entity.link.url)
            }
        }
        updateDeals(entity.deals)
    }

    /**
     * Removing the old views first keeps only one banner; passing null hides the container
     * entirely.
     */
    fun setBannerView(bannerView: View?) {
        val bannerContainer = binding?.bannerContainer
        bannerContainer?.apply {
            removeAllViews()
            visibleOrGone(bannerView != null)
            bannerView?.let {
                addView(it)
            }
        }
    }

    /**
     * The task is deleted only after the user confirms; the result comes back through the view
     * state, and a failure reaches onRetry through handleErrorState.
     */
    fun showDeleteTaskDialog() {
        viewModel.trackEvent("Checklist", getString(R.string.tracking_delete_task))
        context?.buildAlertDialog(
            title = R.string.dialog_confirm_title,
            message = R.string.delete_task_message,
            positiveButton = AlertDialogButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            },
            negativeButton = AlertDialogButton(R.string.delete_task_button) { dialog, _ ->
                dialog.dismiss()
                viewModel.deleteTask()
            }
        )?.show()
    }

    /**
     * Removal runs only after confirmation; Cancel just closes the dialog.
     */
    fun showConfirmDialog() {
        context?.buildAlertDialog(
            title = R.string.dialog_confirm_title,
            message = R.string.remove_confirm_message,
            positiveButton = AlertDialogButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            },
            negativeButton = AlertDialogButton(R.string.remove_button) { dialog, _ ->
                dialog.dismiss()
                viewModel.confirmRemoval()
            }
        )?.show()
    }

    /**
     * Uses the remove button label, but confirming calls confirmDiscard.
     */
    fun showDiscardDialog() {
        context?.buildAlertDialog(
            title = R.string.dialog_confirm_title,
            message = R.string.discard_confirm_message,
            positiveButton = AlertDialogButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            },
            negativeButton = AlertDialogButton(R.string.remove_button) { dialog, _ ->
                dialog.dismiss()
                viewModel.confirmDiscard()
            }
        )?.show()
    }

    /**
     * Both tap targets get one listener bound to the status passed here, so a tap always requests
     * the opposite status. With completed false the title strike covers 0 characters, the text
     * uses the pending color and reads mark as completed, and a tap marks the task completed.
     */
    private fun updateCompletedState(completed: Boolean) {
        val listener = View.OnClickListener {
            onCompletionClicked(completed)
        }
        binding?.apply {
            cvCheck?.let { checkView ->
                checkView.setOnClickListener(listener)
                // Sets the state directly, without the animation and announcement used while
                // waiting for a status change.
                checkView.setChecked(completed, false)

                tvTitle?.let {
                    it.strikeText(
                        when (completed) {
                            false -> 0
                            // Striking the full text length crosses out the whole title.
                            true -> it.text.length
                        }
                    )
                }
            }
            layoutTaskActions.tvComplete.apply {
                setOnClickListener(listener)
                isSelected = completed
                val color = context.color(
                    when (completed) {
                        false -> R.color.pending
                        true -> R.color.accent
                    }
                )
                setTextColor(color)
                // Every compound drawable is tinted to the text color so the icon follows the
                // status.
                compoundDrawables.forEach { drawable ->
                    drawable?.setTint(color)
                }
                text = this.context.getString(
                    when (completed) {
                        false -> R.string.mark_as_completed
                        true -> R.string.task_completed
                    }
                )
            }
        }
    }

    /**
     * completed is the status at bind time: an incomplete task tracks the completion and is marked
     * completed, a completed one is marked pending without tracking.
     */
    private fun onCompletionClicked(completed: Boolean) {
        when (completed) {
            false -> {
                viewModel.trackCompletion()
                viewModel.trackEvent("PlanningToolsAuthed", getString(R.string.tracking_task_completed))
                viewModel.markTaskAsCompleted()
            }
            true -> viewModel.markTaskAsPending()
        }
    }

    /**
     * Sets up back navigation, the optional menu and tap-to-top scrolling on the toolbar.
     */
    private fun setupToolbar(toolbar: MaterialToolbar) {
        toolbar.apply {
            setNavigationIcon(R.drawable.ic_back)
            setNavigationContentDescription(R.string.back)
            setNavigationOnClickListener {
                // Going back is blocked while the task status change is pending
                val content = viewModel.viewState().value as? ViewState.Content<*>
                // Going back is allowed in any state other than WaitingTaskStatus, including when
                // no content has arrived yet.
                if (content?.value !is ChecklistAction.WaitingTaskStatus) {
                    goBack()
                }
            }
            // Returns true only for the edit and delete items, so other menu items stay unhandled.
            setSafeOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.action_edit -> onEditClick?.invoke()
                    R.id.action_delete -> showDeleteTaskDialog()
                    else -> return@setSafeOnMenuItemClickListener false
                }
                return@setSafeOnMenuItemClickListener true
            }

            // The menu is inflated only with the new design, where the old action row is hidden;
            // the listener above is set either way.
            if (flagSystemManager.isNewDesignEnabled()) {
                inflateMenu(R.menu.menu_task_detail)
            }

            // Tapping the toolbar itself scrolls the content back to the top.
            setSafeOnClickListener {
                binding?.scrollView?.scrollTo(0, 0)
            }
        }
    }

    /** The view model, for the popup menus of the budget and vendor boxes. */
    fun getViewModelOf(): ChecklistView = viewModel

    /** The title is announced as the screen's heading. */
    private fun styleTitle(title: TextView) = ViewCompat.setAccessibilityHeading(title, true)

    /** Once the check has moved, the task's new state is announced. */
    private fun animateCheck(checkView: CheckView, completed: Boolean) =
        checkView.announceForAccessibility(getString(if (completed) R.string.task_completed else R.string.mark_as_completed))

    private fun goBack() {
        navigator.goToPreviousFragment()
    }

    /**
     * postValue may be called from any thread; opening the URL is left to whatever observes
     * urlEvent.
     */
    fun openUrl(url: String) {
        eventsViewModel.urlEvent.postValue(Event(url))
    }

    /**
     * The callback reports the snackbar being shown and dismissed through shared events. Without
     * an activity nothing is shown and no event is posted.
     */
    private fun showSnackbar(@StringRes resourceId: Int) {
        val callback = object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                super.onDismissed(transientBottomBar, event)
                eventsViewModel.snackbarDismissed.postValue(Event(true))
            }

            override fun onShown(transientBottomBar: Snackbar?) {
                super.onShown(transientBottomBar)
                eventsViewModel.snackbarShown.postValue(Event(true))
            }
        }
        activity?.showSnackbar(
            titleResId = resourceId,
            colorResId = R.color.snackbar_background,
            callback = callback,
            duration = Snackbar.LENGTH_LONG
        )
    }

    /* Lifecycle */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base result is ignored; the view comes from the newly inflated binding.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentTaskDetailBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before the base call so no view reference outlives the view; later binding?.
        // writes then do nothing.
        binding = null
        super.onDestroyView()
    }

    /**
     * The order matters: the views exist before the observer can render into them, the observer is
     * attached before loading so the Loading state is seen, and the task id is set before the
     * detail load that uses it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let(::setupViews)
        observeViewState()
        viewModel.setTaskId(taskId)
        viewModel.loadTaskDetail()
    }

    /**
     * The cast makes the call resolve to the LifecycleOwner lifecycleScope extension; on this
     * class the name would resolve to this override and call itself.
     */
    override val lifecycleScope: LifecycleCoroutineScope
        get() = (this as LifecycleOwner).lifecycleScope

    /* Navigation */

    override fun onReturnFromScreen(fromBackPressed: Boolean, pagerIsGoingToShow: Boolean) {
        // After the base handling, a return from another screen is posted as a shared event so
        // observers can react.
        super.onReturnFromScreen(fromBackPressed, pagerIsGoingToShow)
        eventsViewModel.returnFromScreen.postValue(Event(true))
    }
}
