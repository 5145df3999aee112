/*
 * Turns the guest API endpoints into RxJava Single results, so callers never handle HTTP responses
 * directly. Each override builds a request through getGuestApi or getElnoRiaApi and passes it to
 * wrapResponse or wrapEmptyResponse. Those two either put a NoInternet failure in its place or map
 * the finished response to Success or a CustomError. Calls that expect a body then strip the
 * PojoResponse envelope with toFinalResult, while calls without one report Success(true) on any
 * 2xx status. Id lists travel as strings, built either with List.toString or with the Converter's
 * convertToJsonRaw, and nothing is kept between calls beyond the constructor arguments.
 */
package app.guest.remote

import com.google.gson.JsonElement
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.PojoResponse
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.extensions.toInt
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.http_client.client.HttpClient
import java.io.File
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.RemoteMenuItemEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.RemoteRequestFormEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.common.RemoteUrlEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteNordaNoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventDetailEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventFormEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventGuestsNotAddedEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group.RemoteGroupEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteNewGuestFormEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemotePendingGuestEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.elnoria.RemoteElnoRiaInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.elnoria.RemoteElnoRiaInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.home.RemoteGuestHomeEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteGuestInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteImportGuestInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationMessageInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationTemplateInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteWebsiteInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteInvitationInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteInvitationTemplateEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteWeddingWebsiteEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.list.RemoteListEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table.RemoteTableEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table.RemoteTableResponseEntity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response

/**
 * Guest-list calls go to GuestListApi on toolsApiUrl, and guest-layer calls go to ElnoRiaApi on
 * coreApiUrl. Each call checks isInternetAvailable again, so connectivity is never cached here.
 */
class RemoteGuestDataSourceImpl(
    private val httpClient: HttpClient,
    private val toolsApiUrl: String,
    private val coreApiUrl: String,
    private val isInternetAvailable: () -> Boolean,
) : RemoteGuestDataSource, Converter {

    /**
     * Turns a finished response into a Result. A 2xx status with a body gives Success. A 2xx
     * status with no body, such as 204, gives the same NotFound type as a 404 status, but with no
     * exception attached. Any other status goes through toCustomError.
     */
    private fun <T> toResult(response: Response<T>): Result<T, CustomError> {
        return if (response.isSuccessful) {
            val body = response.body()
            if (body != null) Success(body) else Failure(NotFound())
        } else {
            // The error body text, or null when there is none, becomes the Throwable's message so
            // callers can read the server's error. OkHttp's string() reads the body to its end, so
            // it can be read only once.
            val exception = Throwable(response.errorBody()?.string())
            val code = response.code()
            Failure(toCustomError(code, exception))
        }
    }

    // Maps HTTP status codes to the matching error type
    private fun toCustomError(code: Int, exception: Throwable): CustomError {
        // For example, 403 and 500 both fall to Unexpected, since only 400, 401 and 404 get their
        // own types.
        return when (code) {
            400 -> BadRequest(exception = exception)
            401 -> Unauthorized(exception = exception)
            404 -> NotFound(exception = exception)
            else -> Unexpected(exception = exception)
        }
    }

    /**
     * Serves calls whose reply carries nothing the app needs. Any 2xx status becomes Success(true)
     * and the body is never read, so a successful result never holds false. Error statuses take
     * the same path as in toResult.
     */
    private fun toEmptyResult(response: Response<Void>): Result<Boolean, CustomError> {
        return if (response.isSuccessful) {
            Success(true)
        } else {
            val exception = Throwable(response.errorBody()?.string())
            val code = response.code()
            Failure(toCustomError(code, exception))
        }
    }

    /**
     * Keeps only the envelope's response field on success. A Failure passes through unchanged, so
     * the error type chosen by toResult or the NoInternet from the wrappers reaches the caller
     * intact.
     */
    private fun <T> toFinalResult(result: Result<PojoResponse<T>, CustomError>): Result<T, CustomError> {
        return when (result) {
            is Success -> Success(result.value.response)
            is Failure -> result
        }
    }

    // Short-circuits with NoInternet when offline instead of issuing the request
    private fun <T> wrapResponse(single: Single<Response<T>>): Single<Result<T, CustomError>> {
        // The check runs when this method runs, which is when the Single is built, not when it is
        // subscribed. A Single built while online and subscribed later still makes its request.
        // When offline, the given single is never subscribed, so any work it defers to
        // subscription does not start.
        return if (isInternetAvailable()) {
            single.map { response -> toResult(response) }
        } else {
            Single.just(Failure(NoInternet()))
        }
    }

    /**
     * Same connectivity check and the same build-time timing as wrapResponse, but the response
     * goes to toEmptyResult.
     */
    private fun wrapEmptyResponse(single: Single<Response<Void>>): Single<Result<Boolean, CustomError>> {
        return if (isInternetAvailable()) {
            single.map { response -> toEmptyResult(response) }
        } else {
            Single.just(Failure(NoInternet()))
        }
    }

    /**
     * No API instance is stored here, so every request calls httpClient.create again with
     * toolsApiUrl. Because it is called while building the argument to a wrapper, it runs even
     * when the device is offline.
     */
    fun getGuestApi(): GuestListApi {
        return httpClient.create(GuestListApi::class.java, toolsApiUrl)
    }

    /**
     * Works like getGuestApi but is bound to coreApiUrl. Only getElnoRiaInfo, updateElnoRiaInfo
     * and syncGuests go through it.
     */
    fun getElnoRiaApi(): ElnoRiaApi {
        return httpClient.create(ElnoRiaApi::class.java, coreApiUrl)
    }

    /**
     * Typical call with a body: wrapResponse yields a Result of
     * PojoResponse<RemoteEventDetailEntity>, and toFinalResult replaces it with the entity inside.
     */
    override fun getEventDetail(eventId: Int): Single<Result<RemoteEventDetailEntity, CustomError>> {
        return wrapResponse(getGuestApi().getEventDetail(eventId))
            .map { result -> toFinalResult(result) }
    }

    override fun getNordaNo(): Single<Result<RemoteNordaNoEntity, CustomError>> {
        return wrapResponse(getGuestApi().getAnalytics())
            .map { result -> toFinalResult(result) }
    }

    override fun getEventStats(eventId: Int): Single<Result<RemoteNordaNoEntity, CustomError>> {
        return wrapResponse(getGuestApi().getNordaNo(eventId))
            .map { result -> toFinalResult(result) }
    }

    override fun createEvent(
        title: String,
        trackMeals: Boolean,
        seatingChart: Boolean,
    ): Single<Result<Int, CustomError>> {
        // Both flags pass through the toInt extension before reaching the API. The Int in the
        // result is read from the response envelope.
        return wrapResponse(getGuestApi().createEvent(title, trackMeals.toInt, seatingChart.toInt))
            .map { result -> toFinalResult(result) }
    }

    /**
     * Success here means only that the status was 2xx, because the reply body is not read.
     */
    override fun deleteEvent(eventId: Int): Single<Result<Boolean, CustomError>> =
        wrapEmptyResponse(getGuestApi().deleteEvent(eventId))

    override fun getAllGuests(): Single<Result<List<RemoteGuestEntity>, CustomError>> {
        return wrapResponse(getGuestApi().getRsvpGuests())
            .map { result -> toFinalResult(result) }
    }

    override fun getPendingGuest(): Single<Result<RemotePendingGuestEntity, CustomError>> {
        return wrapResponse(getGuestApi().getSolviLia())
            .map { result -> toFinalResult(result) }
    }

    override fun getGuestsNotAdded(eventId: Int): Single<Result<RemoteEventGuestsNotAddedEntity, CustomError>> {
        return wrapResponse(getGuestApi().getGuestsNotAdded(eventId))
            .map { result -> toFinalResult(result) }
    }

    /**
     * A null guestId is passed to the API unchanged.
     */
    override fun getNewGuestForm(guestId: Int?): Single<Result<RemoteNewGuestFormEntity, CustomError>> {
        return wrapResponse(getGuestApi().getNewGuestForm(guestId))
            .map { result -> toFinalResult(result) }
    }

    override fun getGuestHome(): Single<Result<RemoteGuestHomeEntity, CustomError>> {
        return wrapResponse(getGuestApi().getGuestHome())
            .map { result -> toFinalResult(result) }
    }

    override fun getInvitationInfo(): Single<Result<RemoteInvitationInfoEntity, CustomError>> {
        return wrapResponse(getGuestApi().getInvitationInfo())
            .map { result -> toFinalResult(result) }
    }

    override fun getTableResponse(
        tableId: Int?,
        eventId: Int,
    ): Single<Result<RemoteTableResponseEntity, CustomError>> {
        // A null tableId is sent as 0. The API takes eventId first, the reverse of this method's
        // parameter order, so keep the swap when editing either signature.
        return wrapResponse(getGuestApi().getTable(eventId, tableId ?: 0))
            .map { result -> toFinalResult(result) }
    }

    override fun getTables(eventId: Int): Single<Result<List<RemoteTableEntity>, CustomError>> {
        return wrapResponse(getGuestApi().getTables(eventId))
            .map { result -> toFinalResult(result) }
    }

    override fun getRequestForm(): Single<Result<RemoteRequestFormEntity, CustomError>> {
        return wrapResponse(getGuestApi().getRequestForm())
            .map { result -> toFinalResult(result) }
    }

    override fun getEventForm(eventId: Int): Single<Result<RemoteEventFormEntity, CustomError>> {
        return wrapResponse(getGuestApi().getEventForm(eventId))
            .map { result -> toFinalResult(result) }
    }

    override fun getLists(eventId: Int): Single<Result<List<RemoteListEntity>, CustomError>> {
        return wrapResponse(getGuestApi().getGuestLists(eventId))
            .map { result -> toFinalResult(result) }
    }

    override fun getElnoRiaInfo(): Single<Result<RemoteElnoRiaInfoEntity, CustomError>> {
        return wrapResponse(getElnoRiaApi().getElnoRiaInfo())
            .map { result -> toFinalResult(result) }
    }

    /**
     * Returns the envelope's content as a raw Gson JsonElement, with no mapping to a model type.
     */
    override fun getGuestExportJson(): Single<Result<JsonElement, CustomError>> {
        return wrapResponse(getGuestApi().getNewEventForm())
            .map { result -> toFinalResult(result) }
    }

    override fun getGuestReport(): Single<Result<JsonElement, CustomError>> {
        return wrapResponse(getGuestApi().getNewEventForm())
            .map { result -> toFinalResult(result) }
    }

    override fun getMenuItems(eventId: Int): Single<Result<List<RemoteMenuItemEntity>, CustomError>> {
        return wrapResponse(getGuestApi().getMenus(eventId))
            .map { result -> toFinalResult(result) }
    }

    /**
     * Limited to one event through eventId, unlike getAllGuests, which takes no event id.
     */
    override fun getGuests(eventId: Int): Single<Result<List<RemoteGuestEntity>, CustomError>> {
        return wrapResponse(getGuestApi().getGuestList(eventId))
            .map { result -> toFinalResult(result) }
    }

    override fun saveInvitationMessage(input: RemoteInvitationMessageInput): Single<Result<Boolean, CustomError>> =
        wrapEmptyResponse(getGuestApi().sendInvitationMessage(input))

    override fun saveInvitationTemplate(input: RemoteInvitationTemplateInput): Single<Result<RemoteInvitationTemplateEntity, CustomError>> {
        return wrapResponse(getGuestApi().createInvitationTemplate(input))
            .map { result -> toFinalResult(result) }
    }

    override fun createGuestList(
        eventId: Int,
        name: String,
    ): Single<Result<RemoteListEntity, CustomError>> {
        return wrapResponse(getGuestApi().createGuestList(eventId, name))
            .map { result -> toFinalResult(result) }
    }

    override fun updateEvent(
        eventId: Int,
        title: String,
        trackMeals: Boolean,
        seatingChart: Boolean,
    ): Single<Result<Boolean, CustomError>> =
        wrapEmptyResponse(getGuestApi().updateEvent(eventId, title, trackMeals.toInt, seatingChart.toInt))

    override fun updateInvitationTemplate(
        templateId: Int,
        input: RemoteInvitationTemplateInput,
    ): Single<Result<RemoteInvitationTemplateEntity, CustomError>> {
        // templateId goes as its own argument next to the input body, so the body alone does not
        // select which template is updated.
        return wrapResponse(getGuestApi().updateInvitationTemplate(templateId, input))
            .map { result -> toFinalResult(result) }
    }

    override fun updateInvitationInfo(input: RemoteInvitationInfoInput): Single<Result<Boolean, CustomError>> =
        wrapEmptyResponse(getGuestApi().sendInvitations(input))

    override fun updateElnoRiaInfo(input: RemoteElnoRiaInfoInput): Single<Result<Boolean, CustomError>> =
        wrapEmptyResponse(getElnoRiaApi().updateElnoRiaInfo(input))

    override fun updateGuestList(
        eventId: Int,
        listId: Int,
        name: String,
    ): Single<Result<RemoteListEntity, CustomError>> {
        return wrapResponse(getGuestApi().updateGuestList(eventId, listId, name))
                .map { result -> toFinalResult(result) }
    }

    override fun updateMenuItem(eventId: Int, menuId: Int, title: String): Single<Result<RemoteMenuItemEntity, CustomError>> {
        return wrapResponse(getGuestApi().updateMenu(eventId, menuId, title))
            .map { result -> toFinalResult(result) }
    }

    override fun updateGuestsStatus(
        eventId: Int,
        guestIdList: List<Int>,
        status: Int,
    ): Single<Result<Boolean, CustomError>> =
        wrapEmptyResponse(getGuestApi().updateGuestsStatus(eventId, guestIdList.toString(), status))

    override fun updateGuestEmail(guestId: Int, email: String): Single<Result<Boolean, CustomError>> =
        wrapEmptyResponse(getGuestApi().updateRsvpGuest(guestId, email))

    override fun updateGuest(guestId: Int, input: RemoteGuestInfoInput): Single<Result<RemoteGuestInfoEntity, CustomError>> {
        return wrapResponse(getGuestApi().updateGuest(guestId, input))
            .map { result -> toFinalResult(result) }
    }

    override fun uploadImage(imageFile: File): Single<Result<RemoteUrlEntity, CustomError>> {
        // asRequestBody reads the file only when OkHttp writes the request. The file must
        // therefore still exist when the Single is subscribed, not just when this method runs.
        val requestBody = imageFile.asRequestBody("image/jpeg".toMediaType())
        // The part is always named image with file name invitationImage.jpg, whatever imageFile is
        // called. The media type is always image/jpeg, whatever the file holds.
        val part = MultipartBody.Part.createFormData("image", "invitationImage.jpg", requestBody)
        return wrapResponse(getGuestApi().uploadInvitationCover(part))
            .map { result -> toFinalResult(result) }
    }

    /**
     * The API takes eventId, then tableId, then the id text, for example "[4, 9]". That is the
     * reverse of this method's parameter order.
     */
    override fun assignGuestsToTable(
        guestIdList: List<Int>,
        tableId: Int,
        eventId: Int,
    ): Single<Result<Boolean, CustomError>> =
        wrapEmptyResponse(getGuestApi().addGuestsToTable(eventId, tableId, guestIdList.toString()))

    /**
     * This call, linkRelatedGuests and importGuests encode ids with the Converter's
     * convertToJsonRaw, while the other id-list calls use toString(). Each call keeps its own
     * encoding.
     */
    override fun addGuestsToEvent(eventId: Int, guestIdList: List<Int>): Single<Result<Boolean, CustomError>> =
        wrapEmptyResponse(getGuestApi().addGuestsToEvent(eventId, guestIdList.convertToJsonRaw))

    /**
     * groupId goes first, followed by the ids as List.toString text, for example "[1, 2]".
     */
    override fun addGuestsToGroup(guestIdList: List<Int>, groupId: Int): Single<Result<Boolean, CustomError>> =
        wrapEmptyResponse(getGuestApi().updateGroupGuests(groupId, guestIdList.toString()))

    /**
     * The API order is eventId, listId, then the id text, the reverse of this method's own order.
     */
    override fun addGuestsToList(guestIdList: List<Int>, listId: Int, eventId: Int): Single<Result<Boolean, CustomError>> =
        wrapEmptyResponse(getGuestApi().updateListGuests(eventId, listId, guestIdList.toString()))

    /**
     * Argument order is handled the same way as addGuestsToList: the API takes eventId, then
     * menuId, then the id text.
     */
    override fun addGuestsToMenu(
        guestIdList: List<Int>,
        menuId: Int,
        eventId: Int,
    ): Single<Result<Boolean, CustomError>> =
        wrapEmptyResponse(getGuestApi().updateMenuGuests(eventId, menuId, guestIdList.toString()))

    /**
     * Sends only the id text, with no event id. An empty list still makes a request, with "[]".
     */
    override fun deleteGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>> =
        wrapEmptyResponse(getGuestApi().deleteGuests(guestIdList.toString()))

    override fun deleteMenuItem(eventId: Int, menuId: Int): Single<Result<Boolean, CustomError>> =
        wrapEmptyResponse(getGuestApi().deleteMenu(eventId, menuId))

    /**
     * The API takes parentGuestId first, the reverse of this method's parameter order.
     */
    override fun linkRelatedGuests(relatedGuestIdList: List<Int>, parentGuestId: Int): Single<Result<Boolean, CustomError>> =
        wrapEmptyResponse(getGuestApi().unlinkGuests(parentGuestId, relatedGuestIdList.convertToJsonRaw))

    override fun deleteList(eventId: Int, listId: Int): Single<Result<Boolean, CustomError>> =
        wrapEmptyResponse(getGuestApi().deleteGuestList(eventId, listId))

    override fun deleteGroup(groupId: Int): Single<Result<Boolean, CustomError>> =
        wrapEmptyResponse(getGuestApi().deleteGroup(groupId))

    /**
     * tableId and eventId are swapped into the API's eventId-first order.
     */
    override fun deleteTable(tableId: Int, eventId: Int): Single<Result<Boolean, CustomError>> =
        wrapEmptyResponse(getGuestApi().deleteTable(eventId, tableId))

    /**
     * Only input.guests is encoded. eventId goes as its own argument after the encoded text rather
     * than inside it.
     */
    override fun importGuests(input: RemoteImportGuestInput): Single<Result<Boolean, CustomError>> =
        wrapEmptyResponse(getGuestApi().importGuests(input.guests.convertToJsonRaw, input.eventId))

    override fun createGuest(input: RemoteGuestInfoInput): Single<Result<RemoteGuestInfoEntity, CustomError>> {
        return wrapResponse(getGuestApi().createGuest(input))
            .map { result -> toFinalResult(result) }
    }

    override fun searchGuests(term: String): Single<Result<List<RemoteGuestEntity>, CustomError>> {
        return wrapResponse(getGuestApi().searchGuests(term))
            .map { result -> toFinalResult(result) }
    }

    override fun createTable(
        eventId: Int,
        type: String,
        name: String,
        size: Int,
        customType: Int?,
    ): Single<Result<RemoteTableEntity, CustomError>> {
        // customType may be null and is passed on unchanged. type, name and size are not checked
        // here.
        return wrapResponse(getGuestApi().createTable(eventId, type, name, size, customType))
            .map { result -> toFinalResult(result) }
    }

    override fun createMenuItem(eventId: Int, title: String): Single<Result<RemoteMenuItemEntity, CustomError>> {
        return wrapResponse(getGuestApi().createMenu(eventId, title))
            .map { result -> toFinalResult(result) }
    }

    override fun updateTable(
        tableId: Int,
        eventId: Int,
        type: String,
        name: String,
        size: Int,
        customType: Int?,
    ): Single<Result<RemoteTableEntity, CustomError>> {
        // The API takes eventId before tableId, as in createTable and the reverse of this method's
        // own order.
        return wrapResponse(getGuestApi().updateTable(eventId, tableId, type, name, size, customType))
            .map { result -> toFinalResult(result) }
    }

    override fun createGroup(name: String): Single<Result<RemoteGroupEntity, CustomError>> {
        return wrapResponse(getGuestApi().createGroup(name))
            .map { result -> toFinalResult(result) }
    }

    override fun updateGroup(groupId: Int, name: String): Single<Result<RemoteGroupEntity, CustomError>> {
        return wrapResponse(getGuestApi().updateGroup(groupId, name))
            .map { result -> toFinalResult(result) }
    }

    override fun updateWeddingWebsite(input: RemoteWebsiteInfoInput): Single<Result<RemoteWeddingWebsiteEntity, CustomError>> {
        return wrapResponse(getGuestApi().createWeddingWebsite(input))
            .map { result -> toFinalResult(result) }
    }

    override fun clearGuestSelection(): Single<Result<Boolean, CustomError>> {
        // Unlike the other Boolean calls, this one goes through wrapResponse. The Boolean
        // therefore comes from the response envelope, so false arrives as Success(false), and a
        // 2xx reply with no body becomes Failure(NotFound()).
        return wrapResponse(getGuestApi().getEmailConfirmation())
            .map { result -> toFinalResult(result) }
    }

    override fun confirmGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>> =
        wrapEmptyResponse(getGuestApi().confirmGuests(guestIdList.toString()))

    /**
     * Ids go as List.toString text, so listOf(5) is sent as "[5]".
     */
    override fun inviteGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>> =
        wrapEmptyResponse(getGuestApi().ignoreGuests(guestIdList.toString()))

    /**
     * Goes through getElnoRiaApi to coreApiUrl, not through the guest-list API.
     */
    override fun syncGuests(): Single<Result<Boolean, CustomError>> =
        wrapEmptyResponse(getElnoRiaApi().showElnoRiaLater())

    /**
     * eventId goes first, followed by the ids as List.toString text.
     */
    override fun removeGuestsFromEvent(eventId: Int, guestIdList: List<Int>): Single<Result<Boolean, CustomError>> =
        wrapEmptyResponse(getGuestApi().removeGuestsFromEvent(eventId, guestIdList.toString()))
}
