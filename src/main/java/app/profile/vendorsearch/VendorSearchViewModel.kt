/*
 * Backs a vendor search screen: text from the search input queries the repository with the current
 * vendor category id, and the results fill vendorItems. Picking an item stores it on the shared
 * HomeScreenViewModel state, and origin decides the next step: save it to the profile, show a
 * confirm step, or raise the dismiss event. hscVM must be assigned before any method that reads it
 * runs, and origin should be set before items are picked. suppressTextChange links onItemSelected
 * and onTextChanged, so the first text change after a pick neither searches nor clears the
 * selection.
 */
package app.profile.vendorsearch

import android.app.Application
import android.text.TextUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import timber.log.Timber
import androidx.lifecycle.MutableLiveData
import app.homescreen2.HomeScreenViewModel
import app.listupdate.ListUpdateQueue
import app.listupdate.MutableStateLiveData
import app.listupdate.NonNullLiveData
import app.profile.usecase.GetEditProfileUseCase
import app.profile.usecase.UpdateProfileUseCase
import app.ui.launcher.BaseViewModel
import app.ui.toast.Event
import app.ui.views.SearchInputView
import app.vendorsearch.VendorSearchAddRepository
import app.vendorsearch.VendorSearchRepository
import net.wellavik.domain.homescreen.profile.model.ProfileEntity
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchEntity
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity

class VendorSearchViewModel(
    private val app: Application,
    private val getEditProfileUseCase: GetEditProfileUseCase,
    private val getVendorsSearchUseCase: VendorSearchRepository,
    private val addVendorUseCase: VendorSearchAddRepository,
    private val updateProfileUseCase: UpdateProfileUseCase,
) : BaseViewModel(app), SearchInputView.Listener, VendorSearchAdapter.Listener {

    /**
     * Set by onItemSelected and cleared by the next onTextChanged, which then returns before
     * clearing the selection or searching.
     */
    private var suppressTextChange: Boolean = false

    /**
     * lateinit, so reading hscVM or dismissEvent before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hscVM: HomeScreenViewModel

    /**
     * Taken from the last successful search and stays null until then. onLoadMore uses it as the
     * navigation target when origin is FROM_HOME.
     */
    private var addVendorLink: String? = null

    /**
     * Refers only to the newest search, so the next edit can dispose it. The same disposable is
     * also added to disposables.
     */
    private var searchDisposable: Disposable? = null

    val origin = MutableLiveData<NavigationEvent.NavigationSource>()
    val searchText = MutableLiveData<String>()
    val searchInProgress = MutableStateLiveData(false)
    /**
     * List contents shown on screen. onGetVendorsSearchSuccess replaces them on each successful
     * search.
     */
    val vendorItems = ListUpdateQueue<VendorSearchItemEntity>()
    val vendorSelected = MutableLiveData<Boolean>().apply { value = false }
    val isPreferredVendor = NonNullLiveData(false)
    val selectedVendorName = MutableLiveData<String>()
    val vendorsLoading = MutableStateLiveData(false)
    val addVendorEvent = MutableLiveData<Event<Pair<String, Boolean>>>()

    val loading = MutableStateLiveData(false)
    val hasSearchText = MutableStateLiveData(false)
    val navigateToAddVendor = MutableLiveData<Event<Boolean>>()
    val clearTextEvent = MutableLiveData<Event<Boolean>>()

    /** A chosen vendor closes the search. */
    val dismissEvent get() = hscVM.state.vendorSelectedEvent

    /**
     * Shared failure handler for every request here. It clears loading and logs the error, but
     * leaves searchInProgress and vendorsLoading as they are.
     */
    val errorHandler = { throwable: Throwable ->
        loading.value = false
        Timber.tag("API_RESULT").d("%s", throwable.toString())
    }

    /**
     * Copies the venue's category fields into shared state. If venue is null, all four become
     * null.
     */
    private fun onGetProfileSuccess(result: ProfileEntity) {
        hscVM.state.apply {
            val venue = result.venue
            vendorCategoryId.value = venue?.categoryId?.toString()
            vendorCategoryDescription.value = venue?.categoryDescription
            vendorCategoryIcon.value = venue?.categoryIcon
            vendorCategoryUrl.value = venue?.categoryUrl
        }
        loading.value = false
    }

    /**
     * Only a true result raises the dismiss event and reloads home with true. loading is cleared
     * in both cases.
     */
    private fun onUpdateProfileSuccess(result: Boolean) {
        if (result) {
            hscVM.state.vendorSelectedEvent.value = Event(true)
            hscVM.loadHome(true)
        }
        loading.value = false
    }

    /**
     * Adds the selected vendor, marking it as preferred when the flag is set
     */
    fun addSelectedVendor() {
        // Does nothing when no vendor is selected.
        hscVM.state.selectedVendor.value?.let {
            val isPreferred = isPreferredVendor.requireValue()
            // The event is raised only for a preferred vendor, before the request is sent. The
            // request itself runs in both cases, carrying "1" or "0".
            if (isPreferred) {
                addVendorEvent.value =
                    Event(Pair(hscVM.state.selectedVendor.value!!.id!!, isPreferred))
            }
            // On success the selection is completed. On error only errorHandler runs, so the
            // screen stays open.
            disposables.add(
                addVendorUseCase.addVendor(
                    hscVM.state.selectedVendor.value!!.id!!,
                    hscVM.state.vendorCategoryId.value!!,
                    if (isPreferred) "1" else "0"
                ).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            completeVendorSelection()
                        },
                        {
                            errorHandler(it)
                        }
                    )
            )
        }
    }

    /**
     * Reloads home without an argument, unlike onUpdateProfileSuccess, and then raises the dismiss
     * event.
     */
    fun completeVendorSelection() {
        hscVM.loadHome()
        notifyVendorSelected()
    }

    /**
     * Toggles the preferred vendor flag
     */
    fun toggleePreferredVendor() {
        isPreferredVendor.value = !isPreferredVendor.requireValue()
    }

    fun notifyVendorSelected() {
        hscVM.state.vendorSelectedEvent.value = Event(true)
    }

    /**
     * Request to display the add vendor screen
     */
    fun requestNavigateToAddVendor() {
        navigateToAddVendor.value = Event(true)
    }

    /**
     * Raises openLinkEvent and the dismiss event, then navigates to the category URL held in
     * shared state. loadProfile fills that URL from the venue.
     */
    fun openAddVendorLink() {
        hscVM.state.openLinkEvent.value = Event(true)
        notifyVendorSelected()
        hscVM.navigateTo(hscVM.state.vendorCategoryUrl.value)
    }

    override fun onItemSelected(item: VendorSearchItemEntity) {
        // Makes the next onTextChanged skip its work, so this selection is not cleared straight
        // away.
        suppressTextChange = true
        hscVM.state.selectedVendor.value = item

        // the origin decides what happens once a vendor has been picked
        when (origin.value) {
            // When opened from the summary profile, the choice is saved to the profile at once.
            NavigationEvent.NavigationSource.FROM_SUMMARY_PROFILE -> updateProfile()
            // When opened from home, the name is shown and vendorSelected is set.
            // addSelectedVendor then finishes the step.
            NavigationEvent.NavigationSource.FROM_HOME -> {
                selectedVendorName.value = hscVM.state.selectedVendor.value?.name
                vendorSelected.value = true
            }
            NavigationEvent.NavigationSource.FROM_EDIT_PROFILE -> notifyVendorSelected()
            // With no origin, the selection is stored and nothing else happens.
            null -> Unit
        }
    }

    fun onGetVendorsSearchSuccess(result: VendorSearchEntity) {
        vendorsLoading.value = false
        addVendorLink = result.addVendorLink

        // Builds a temporary queue first, so vendorItems gets a single clear followed by a single
        // addAll.
        val list = ListUpdateQueue<VendorSearchItemEntity>().apply {
            result.items?.let { list ->
                addAll(list)
            }
            // A blank item is always appended after the results. Three vendors give four entries,
            // and a null or empty item list gives one.
            add(
                VendorSearchItemEntity(
                    id = "",
                    name = "",
                    link = ""
                )
            )
        }
        vendorItems.clear()
        vendorItems.addAll(list)
    }

    /**
     * From home, this raises the dismiss event and opens addVendorLink. Otherwise, non-empty
     * search text becomes an unlisted vendor named after that text and the dismiss event is
     * raised. With empty text nothing happens.
     */
    override fun onLoadMore() {
        if (origin.value == NavigationEvent.NavigationSource.FROM_HOME) {
            notifyVendorSelected()
            hscVM.navigateTo(addVendorLink)
            return
        }
        if (!TextUtils.isEmpty(searchText.value)) {
            hscVM.state.selectedVendor.value =
                VendorSearchItemEntity(
                    id = "",
                    name = searchText.value!!,
                    link = "",
                    listedVendor = false
                )
            notifyVendorSelected()
        }
    }

    /**
     * Only the summary-profile origin loads the category data from the profile.
     */
    fun loadProfileIfFromSummary() {
        if (origin.value == NavigationEvent.NavigationSource.FROM_SUMMARY_PROFILE) {
            loadProfile()
        }
    }

    private fun loadProfile() {
        loading.value = true
        disposables.add(
            getEditProfileUseCase.getProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onGetProfileSuccess, errorHandler)
        )
    }

    /**
     * Passes null for the seven leading parameters, then the selected vendor's id, name and listed
     * flag. Each of these is null if nothing is selected.
     */
    fun updateProfile() {
        loading.value = true
        disposables.add(
            updateProfileUseCase.updateProfile(
                null, null, null, null, null, null, null,
                hscVM.state.selectedVendor.value?.id,
                hscVM.state.selectedVendor.value?.name,
                hscVM.state.selectedVendor.value?.listedVendor
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onUpdateProfileSuccess, errorHandler)
        )
    }

    override fun onTextChanged(newText: String?) {
        // Updated on every change, including suppressed ones.
        hasSearchText.value = !newText.isNullOrEmpty()

        // if change in text is suppressed, just reset the flag and skip the search
        if (suppressTextChange) {
            suppressTextChange = false
            return
        }

        // A real edit clears any earlier selection and its confirm state.
        hscVM.state.selectedVendor.value = null
        vendorSelected.value = false

        searchText.value = newText
        // Disposes the previous search, so a slower older reply cannot overwrite newer results.
        searchDisposable?.dispose()

        // For example, "ab" starts a search, while "" or null only clears searchInProgress.
        if ((searchText.value?.length ?: 0) > 0) {
            searchInProgress.value = true

            // doFinally clears searchInProgress after success, error or disposal. On error,
            // vendorsLoading is also cleared before errorHandler runs.
            disposables.add(
                getVendorsSearchUseCase.search(searchText.value!!, hscVM.state.vendorCategoryId.value!!)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { searchInProgress.value = false }
                    .subscribe(
                        {
                            onGetVendorsSearchSuccess(it)
                        },
                        {
                            vendorsLoading.value = false
                            errorHandler(it)
                        }
                    ).also { searchDisposable = it }
            )
        } else {
            searchInProgress.value = false
        }
    }
}
