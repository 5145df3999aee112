/*
 * Holds one editable send-input record for an online invitation, fills it from fetched invitation
 * info or a chosen template, validates it, uploads a cover image, and creates or updates an
 * invitation template. Every outcome is published as a ViewState through a single LiveData.
 * Fetching (hideLoading, retry) stores the info, appends its templates to the list and copies its
 * fields into sendInput. setStatus, showFile and removeInvitation then change single fields, and
 * onPageReady and showEmptyState validate before previewing or saving. Rx pipelines subscribe on
 * the delegate's subscribe scheduler and deliver on its observe scheduler, and each subscription
 * goes into the delegate's CompositeDisposable, which onCleared disposes.
 */
package app.rsvp.invitations

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.result.AppError
import app.result.Value
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import guest.invitations.template.InvitationTemplateErrorResponse
import guest.invitations.template.SaveInvitationTemplateUseCase
import imageupload.ImageUploader
import imageupload.UploadError
import invitation.DomainError
import invitation.InvitationInfoProvider
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateInput
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo.Invitation
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo.InvitationTemplate
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo.VendorCategory
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.OnlineInvitationState
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.File
import kotlin.reflect.KMutableProperty0

/**
 * Open for subclassing; the scheduler and disposable members required by Disposer and the view
 * contract all come from rxDelegate.
 */
open class InvitationViewModel(
    private val getInvitationInfoUC: InvitationInfoProvider,
    private val uploadInvitationCoverUC: ImageUploader,
    private val saveInvitationTemplateUC: SaveInvitationTemplateUseCase
) : ViewModel(), RsvpOnlineInvitationsView, Disposer {

    private val rxDelegate = RxViewModelDelegate()

    /**
     * Created once and never replaced, only its fields are overwritten, so every form update,
     * validation and save reads the same record.
     */
    private val sendInput: SendInvitationInput by lazy { SendInvitationInput() }
    private val state: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }
    /**
     * Exposed directly as invitationTemplates, so callers and this class mutate the same list.
     */
    private val templates: MutableList<InvitationInfo.InvitationTemplate> = arrayListOf()
    /**
     * Null means the next save creates a template, and non-null means it updates that id;
     * showTemplate and a successful save set it.
     */
    override var templateId: Int? = null
    private var invitationInfo: InvitationInfo? = null

    fun getInvitationInfo(): InvitationInfo? {
        return invitationInfo
    }
    fun setInvitationInfo(info: InvitationInfo?) {
        this.invitationInfo = info
    }

    /**
     * Reads sendInput at call time; includeWeddingWebsite and includeRsvp are not copied into the
     * save input.
     */
    private fun buildSaveTemplateInput(): SaveInvitationTemplateInput {
        return SaveInvitationTemplateInput(
            title = sendInput.title,
            message = sendInput.message,
            coverUrl = sendInput.coverUrl,
            userName = sendInput.userName,
            partnerName = sendInput.partnerName,
            eventId = sendInput.eventId,
            date = sendInput.date,
            location = sendInput.location,
            vendorId = sendInput.vendorId
        )
    }

    override val viewState: MutableLiveData<ViewState> get() = state
    override val invitationTemplates: MutableList<InvitationInfo.InvitationTemplate>
        get() = templates
    override val weddingInfo: WeddingInfo? get() = invitationInfo?.invitation?.weddingInfo
    override val disposables: CompositeDisposable get() = rxDelegate.disposables
    override val subscribeScheduler: Scheduler get() = rxDelegate.subscribeScheduler
    override val observeScheduler: Scheduler get() = rxDelegate.observeScheduler

    /**
     * A validation error posts Error; otherwise a Preview is posted only when the wedding info has
     * a website, and when it does not the when yields null and nothing is posted.
     */
    override fun onPageReady() {
        val formError = validateForm()
        when {
            formError != null -> ViewState.Error(formError)

            else -> weddingInfo?.website?.let {
                ViewState.Content(OnlineInvitationState.Preview(sendInput, it))
            }
        }?.run { viewState.postValue(this) }
    }

    override fun showFile(imageFile: File) {
        viewState.postValue(ViewState.Loading)
        // Upload exceptions become Failure(BadRequestError), so the stream itself never errors and
        // mapError turns them into TimeoutError. The map runs before observeOn, so
        // sendInput.coverUrl is written on the subscribe scheduler. The result is set with
        // LiveData's setValue, which must run on the main thread.
        uploadInvitationCoverUC.uploadImage(imageFile)
            .onErrorResumeNext { exception -> Single.just(Failure(UploadError.BadRequestError(exception))) }
            .subscribeOn(subscribeScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(mapError(result.error))
                    is Success -> {
                        // Once stored, validateForm's final cover check passes.
                        sendInput.coverUrl = result.value
                        ViewState.Content(OnlineInvitationState.CoverUploaded(imageFile))
                    }
                }
            }
            .observeOn(observeScheduler)
            .subscribe { viewState.value = it }
            .addTo(disposables)
    }

    /**
     * Resets templateId and refills sendInput from the fetched invitation, so a null template
     * restores the loaded values and clears any template selection. invitationInfo itself is never
     * replaced, so weddingInfo still comes from the fetched invitation.
     */
    override fun showTemplate(template: InvitationTemplate?) {
        templateId = null
        invitationInfo?.invitation?.let { fillSendInput(it) }

        var selectedInfo = invitationInfo
        if (template != null) {
            // Takes the template's invitation but keeps the current event list, template list and
            // vendor category, defaulting each to empty when nothing was fetched.
            val info = InvitationInfo(
                invitation = template.invitation,
                eventList = invitationInfo?.eventList ?: listOf(),
                templateList = invitationInfo?.templateList ?: listOf(),
                vendorCategory = invitationInfo?.vendorCategory ?: VendorCategory()
            )
            fillSendInput(info.invitation)
            selectedInfo = info
            // Remembering the id makes a later showEmptyState update this template instead of
            // creating one.
            templateId = template.id
        }
        // Falls back to an empty InvitationInfo when nothing has been fetched and no template was
        // given.
        viewState.postValue(
            ViewState.Content(OnlineInvitationState.InvitationLoaded(selectedInfo ?: InvitationInfo()))
        )
    }
    /**
     * True only when the wedding info, its website and its couple path are all present.
     */
    override fun isSelected(): Boolean = weddingInfo?.website?.couplePath != null

    /**
     * Each Value subtype writes one sendInput field, and subtypes not listed are ignored.
     * VendorInfo2 writes both location and vendorId, so a forced change can post FormChanged
     * twice.
     */
    override fun setStatus(form: Value, forced: Boolean) {
        when (form) {
            is Value.IdValue -> updateFormField(sendInput::title, forced, form.value)
            is Value.LabelValue -> updateFormField(sendInput::userName, forced, form.value)
            is Value.NameValue -> updateFormField(
                sendInput::partnerName,
                forced,
                form.value
            )

            is Value.TextValue -> updateFormField(sendInput::message, forced, form.value)
            is Value.VendorInfo2 -> {updateFormField(sendInput::location, forced, form.vendorName)
                updateFormField(sendInput::vendorId, forced, form.vendorId)}
            is Value.LongValue -> updateFormField(sendInput::date, forced, form.value)
            is Value.FlagValue -> updateFormField(
                sendInput::includeWeddingWebsite,
                forced,
                form.value
            )

            is Value.BoolValue -> updateFormField(sendInput::includeRsvp, forced, form.value)
            else -> {}
        }
    }

    /**
     * Posts Loading, then fetches the info. On success it stores the info, appends its
     * templateList to invitationTemplates without clearing earlier entries, fills sendInput and
     * posts InvitationLoaded; all of this runs in the map, on the subscribe scheduler.
     */
    override fun hideLoading() {
        viewState.postValue(ViewState.Loading)
        // The lambda wraps an exception in DomainError.NotFound, which mapError turns into
        // AppError.ParseError.
        getInvitationInfoUC.fetchInvitationInfo(InvitationInfo::class)
            .onErrorResumeNext { exception -> Single.just(Failure(DomainError.NotFound(exception))) }
            .subscribeOn(subscribeScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(mapError(result.error))
                    is Success -> {
                        setInvitationInfo(result.value)
                        getInvitationInfo()?.templateList?.let {
                            invitationTemplates.addAll(it)
                        }
                        fillSendInput(result.value.invitation)
                        ViewState.Content(OnlineInvitationState.InvitationLoaded(result.value))
                    }
                }

            }
            .observeOn(observeScheduler)
            .subscribe { viewState.value = it }
            .addTo(disposables)
    }

    /**
     * Reruns the whole fetch, including the append to invitationTemplates.
     */
    override fun retry() {
        hideLoading()
    }

    override fun <T : Any> observeWith(
        observable: Observable<T>,
        observeScheduler: Scheduler,
        subscribeScheduler: Scheduler?,
        action: (T) -> Unit
    ) {
        // Subscription handling is left entirely to the delegate.
        rxDelegate.observeWith(observable, observeScheduler, subscribeScheduler, action)
    }

    override fun removeInvitation(id: Int) {
        // Finds the event by id in the loaded list; an unknown id or missing info leaves sendInput
        // and the state untouched.
        invitationInfo?.eventList?.firstOrNull { it.id == id }?.run {
            sendInput.eventId = this.id
            viewState.postValue(ViewState.Content(OnlineInvitationState.EventSelected(this)))
        }
    }

    override fun onCleared() {
        // Disposes before the base cleanup; a disposed CompositeDisposable also disposes anything
        // added to it later.
        disposables.dispose()
        super.onCleared()
    }

    override fun showEmptyState() {
        // A missing event does not block saving the template
        when (val formError = validateForm().let { if (it is AppError.ServerError) validateAfterEvent() ?: it else it }) {
            // Both null and ServerError save. SavingTemplate is returned at once and posted below,
            // while the save result arrives later through setValue.
            null, is AppError.ServerError -> {
                (templateId?.let {
                    // An existing templateId updates that template, and otherwise a new one is
                    // created; the input is built from sendInput right now.
                    saveInvitationTemplateUC.updateInvitationTemplate(
                        it, buildSaveTemplateInput(), InvitationTemplate::class
                    )
                }
                    ?: saveInvitationTemplateUC.createInvitationTemplate(
                        buildSaveTemplateInput(),
                        InvitationTemplate::class
                    ))
                    .onErrorResumeNext { exception -> Single.just(Failure(InvitationTemplateErrorResponse.NotSaved(exception))) }
                    .subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler)
                    .map {
                        // This map runs after observeOn, so templateId and the list are changed on
                        // the observe scheduler.
                        when (it) {
                            is Failure -> ViewState.Error(mapError(it.error))
                            is Success -> {
                                // The returned id becomes templateId, so the next save updates
                                // instead of creating.
                                templateId = it.value.id
                                // Replaces the entry with the same id when one exists, and appends
                                // the saved template otherwise.
                                invitationTemplates.indexOfFirst { t -> t.id == templateId }
                                    .takeIf { index -> index >= 0 }?.run {
                                        invitationTemplates[invitationTemplates.indexOfFirst { t -> t.id == templateId }] =
                                            it.value
                                    } ?: run {
                                    invitationTemplates.add(it.value)
                                }
                                ViewState.Content(OnlineInvitationState.TemplateSaved(it.value.name))
                            }
                        }
                    }
                    .subscribe {
                        viewState.value = it
                    }
                    .addTo(disposables)
                ViewState.Content(OnlineInvitationState.SavingTemplate)
            }

            else -> {
                ViewState.Error(formError)
            }
        }?.run {
            // Posts either SavingTemplate or the validation error.
            viewState.postValue(this)
        }
    }

    override fun disposeSubscriptions() {
        rxDelegate.disposeSubscriptions()
    }

    /**
     * Copies nine fields from the invitation and its wedding info; includeWeddingWebsite and
     * includeRsvp keep their previous values.
     */
    private fun fillSendInput(invitationInfo: Invitation) {
        sendInput.run {
            userName = invitationInfo.weddingInfo.userName
            partnerName = invitationInfo.weddingInfo.partnerName
            eventId = invitationInfo.eventId
            title = invitationInfo.title
            message = invitationInfo.message
            location = invitationInfo.weddingInfo.location
            vendorId = invitationInfo.weddingInfo.vendorId
            date = invitationInfo.weddingInfo.date
            coverUrl = invitationInfo.coverUrl
        }
    }

    /**
     * Returns the first failing check in this fixed order, and showEmptyState relies on the event
     * check being fourth. A null eventId or date counts as -1 and fails. A message of " hi " trims
     * to length 2 and gives AuthError. A title of spaces trims to empty and gives UnknownError
     * whatever the other fields hold.
     */
    private fun validateForm(): AppError? {
        return when {
            sendInput.title.trim().isEmpty() -> AppError.UnknownError()
            sendInput.userName.isEmpty() -> AppError.IoError()
            sendInput.partnerName.isEmpty() -> AppError.ClientError()
            (sendInput.eventId ?: -1) < 0 -> AppError.ServerError()
            (sendInput.date ?: -1L) < 0 ->
                AppError.CancelError()

            sendInput.location.isEmpty() -> AppError.DataError()
            sendInput.message.trim().length < 3 -> AppError.AuthError()
            sendInput.coverUrl.isNullOrEmpty() -> AppError.ConnectionError()
            else -> null
        }
    }

    // Runs the checks that come after the event check in validateForm, in the same order
    private fun validateAfterEvent(): AppError? {
        // Must match the order and conditions of the last four checks in validateForm.
        return when {
            (sendInput.date ?: -1L) < 0 -> AppError.CancelError()
            sendInput.location.isEmpty() -> AppError.DataError()
            sendInput.message.trim().length < 3 -> AppError.AuthError()
            sendInput.coverUrl.isNullOrEmpty() -> AppError.ConnectionError()
            else -> null
        }
    }

    // Stores the value and, when forced, reports a change if the value differs from the previous one
    private fun <T> updateFormField(
        property: KMutableProperty0<T>,
        forced: Boolean,
        value: T
    ) {
        // Read before writing so the old and new values can be compared.
        val previous = property.get()
        property.set(value)

        // Uses equals, so setting the same title again posts nothing; non-forced updates never
        // post.
        val isDifferentValue = previous != value

        if (forced && isDifferentValue) {
            viewState.postValue(ViewState.Content(OnlineInvitationState.FormChanged(true)))
        }
    }

    /**
     * Wraps the three error types produced by this class's onErrorResumeNext handlers in AppError
     * types and returns any other error unchanged.
     */
    private fun mapError(errorResponse: ErrorResponse): ErrorResponse {
        return when (errorResponse) {
            is DomainError.NotFound -> {
                AppError.ParseError(errorResponse)
            }

            is InvitationTemplateErrorResponse.NotSaved -> {
                AppError.SecurityError(errorResponse)
            }

            is UploadError.BadRequestError -> {
                AppError.TimeoutError(errorResponse)
            }

            else -> errorResponse
        }
    }
}
