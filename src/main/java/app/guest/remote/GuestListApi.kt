/*
 * Maps the guest-list backend to Retrofit calls for guests, events, per-event lists, menus,
 * tables, groups, analytics and RSVP invitations. Every method returns an RxJava Single that emits
 * a Retrofit Response. HTTP error codes therefore arrive as values to inspect, while transport
 * failures still reach onError. Calls that return data wrap it in PojoResponse; calls typed
 * Response<Void> report their result only through the status code. Most nested paths carry an
 * event id, so a caller needs an existing event before working with its lists, menus or tables.
 * Bulk operations take their ids as one pre-formatted String field.
 */
package app.guest.remote

import com.google.gson.JsonElement
import com.bravatec.android.lib.base.classes.PojoResponse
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
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.home.RemoteGuestHomeEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteGuestInfoInput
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
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface GuestListApi {

    /**
     * A null guestId makes Retrofit omit the query parameter entirely, so the same call works with
     * or without a guest id.
     */
    @GET("guestlist/guest/form")
    fun getNewGuestForm(
        @Query("guestId") guestId: Int?
    ): Single<Response<PojoResponse<RemoteNewGuestFormEntity>>>

    /**
     * Sent as form fields. guests is already a single String, so any serialising of the guest data
     * happens before this call. A null eventId drops the "event" field from the body.
     */
    @FormUrlEncoded
    @POST("guestlist/import")
    fun importGuests(
        @Field("guests") guests: String,
        @Field("event") eventId: Int?,
    ): Single<Response<Void>>

    // GUEST
    @PUT("guestlist/guest/{id}")
    fun updateGuest(
        @Path("id") guestId: Int,
        @Body body: RemoteGuestInfoInput
    ): Single<Response<PojoResponse<RemoteGuestInfoEntity>>>

    /**
     * Shares the "guestlist/guest" resource with the PUT above and the bulk delete below; only the
     * method and the {id} segment differ. Create and update both reply with RemoteGuestInfoEntity.
     */
    @POST("guestlist/guest")
    fun createGuest(
        @Body body: RemoteGuestInfoInput
    ): Single<Response<PojoResponse<RemoteGuestInfoEntity>>>

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "guestlist/guest", hasBody = true)
    fun deleteGuests(
        @Field("ids") ids: String
    ): Single<Response<Void>>

    /**
     * Retrofit URL-encodes term into the query string, so the caller passes the raw search text.
     */
    @GET("guestlist/guest/search")
    fun searchGuests(
        @Query("term") term: String
    ): Single<Response<PojoResponse<List<RemoteGuestEntity>>>>

    @GET("guestlist/event/{id}")
    fun getEventDetail(
        @Path("id") eventId: Int
    ): Single<Response<PojoResponse<RemoteEventDetailEntity>>>

    /**
     * trackMeals and seatingChart are sent as Ints, not booleans. The reply payload is a bare Int
     * rather than an event entity.
     */
    @FormUrlEncoded
    @POST("guestlist/event")
    fun createEvent(
        @Field("title") title: String,
        @Field("trackMeals") trackMeals: Int,
        @Field("seatingChart") seatingChart: Int
    ): Single<Response<PojoResponse<Int>>>

    /**
     * Takes the same three fields as createEvent plus the id in the path. The reply is Void, so a
     * caller that needs the server's view of the event has to call getEventDetail again.
     */
    @FormUrlEncoded
    @PUT("guestlist/event/{id}")
    fun updateEvent(
        @Path("id") eventId: Int,
        @Field("title") title: String,
        @Field("trackMeals") trackMeals: Int,
        @Field("seatingChart") seatingChart: Int
    ): Single<Response<Void>>

    @DELETE("guestlist/event/{id}")
    fun deleteEvent(
        @Path("id") eventId: Int
    ): Single<Response<Void>>

    /**
     * The blank event form arrives as a raw JsonElement, not a typed entity, so parsing is left to
     * the caller. By contrast, getEventForm is typed as RemoteEventFormEntity.
     */
    @GET("guestlist/event/form")
    fun getNewEventForm(): Single<Response<PojoResponse<JsonElement>>>

    @GET("guestlist/event/{id}/form")
    fun getEventForm(
        @Path("id") eventId: Int
    ): Single<Response<PojoResponse<RemoteEventFormEntity>>>

    // REMOVE GUESTS
    @FormUrlEncoded
    @PUT("guestlist/event/{eventId}/remove")
    fun removeGuestsFromEvent(
        @Path("eventId") eventId: Int,
        @Field("guestIds") guestIds: String
    ): Single<Response<Void>>

    // GUESTS STATUS
    @FormUrlEncoded
    @PUT("guestlist/event/{eventId}/status")
    fun updateGuestsStatus(
        @Path("eventId") eventId: Int,
        @Field("guestIds") guestIds: String,
        @Field("status") status: Int
    ): Single<Response<Void>>

    // UNLINK GUESTS
    @FormUrlEncoded
    @PUT("guestlist/guest/{parentGuestId}/unlink")
    fun unlinkGuests(
        @Path("parentGuestId") parentGuestId: Int,
        @Field("guestsToUnlink") guestIds: String
    ): Single<Response<Void>>

    // IGNORE GUESTS
    @FormUrlEncoded
    @PUT("guestlist/guest/ignore")
    fun ignoreGuests(
        @Field("ids") guestIds: String
    ): Single<Response<Void>>

    // CONFIRM GUESTS
    @FormUrlEncoded
    @PUT("guestlist/guest/confirm")
    fun confirmGuests(
        @Field("ids") guestIds: String
    ): Single<Response<Void>>

    // PENDING GUESTS
    @GET("guestlist/solviLia")
    fun getSolviLia(): Single<Response<PojoResponse<RemotePendingGuestEntity>>>

    // EVENT GUESTS
    @FormUrlEncoded
    @PUT("guestlist/event/{id}/guests")
    fun addGuestsToEvent(
        @Path("id") eventId: Int,
        @Field("ids") guestIds: String
    ): Single<Response<Void>>

    /**
     * Same path as addGuestsToEvent: GET reads the guests not yet in the event, while PUT with the
     * form field "ids" adds them.
     */
    @GET("guestlist/event/{id}/guests")
    fun getGuestsNotAdded(
        @Path("id") eventId: Int
    ): Single<Response<PojoResponse<RemoteEventGuestsNotAddedEntity>>>

    /**
     * Same path as getGuestList below, but this call sends no eventId query parameter.
     */
    @GET("guestlist/rsvp/guest/list")
    fun getRsvpGuests(): Single<Response<PojoResponse<List<RemoteGuestEntity>>>>

    @PUT("guestlist/rsvp/guest/{id}")
    @FormUrlEncoded
    fun updateRsvpGuest(
        @Path("id") guestId: Int,
        @Field("email") email: String?
    ): Single<Response<Void>>

    // GUEST LISTS
    @GET("guestlist/rsvp/guest/list")
    fun getGuestList(
        @Query("eventId") eventId: Int
    ): Single<Response<PojoResponse<List<RemoteGuestEntity>>>>

    /**
     * Lists, menus and tables all sit under guestlist/event/{id}, so each call needs the event id.
     * List update and delete calls also take the list id as a second path segment.
     */
    @GET("guestlist/event/{id}/lists")
    fun getGuestLists(
        @Path("id") eventId: Int
    ): Single<Response<PojoResponse<List<RemoteListEntity>>>>

    /**
     * The reply carries the created RemoteListEntity, so the caller gets the new list back without
     * refetching getGuestLists.
     */
    @FormUrlEncoded
    @POST("guestlist/event/{idEvent}/list")
    fun createGuestList(
        @Path("idEvent") eventId: Int,
        @Field("title") title: String
    ): Single<Response<PojoResponse<RemoteListEntity>>>

    @FormUrlEncoded
    @PUT("guestlist/event/{idEvent}/list/{idList}")
    fun updateGuestList(
        @Path("idEvent") eventId: Int,
        @Path("idList") listItemId: Int,
        @Field("title") title: String
    ): Single<Response<PojoResponse<RemoteListEntity>>>

    @DELETE("guestlist/event/{idEvent}/list/{idList}")
    fun deleteGuestList(
        @Path("idEvent") eventId: Int,
        @Path("idList") listItemId: Int,
    ): Single<Response<Void>>

    /**
     * The guest ids go as one "ids" form field, the same shape used by addGuestsToEvent,
     * addGuestsToTable, updateMenuGuests and updateGroupGuests. All of these reply with Void.
     */
    @FormUrlEncoded
    @PUT("guestlist/event/{eventId}/list/{listId}/guests")
    fun updateListGuests(
        @Path("eventId") eventId: Int,
        @Path("listId") listId: Int,
        @Field("ids") guestIds: String
    ): Single<Response<Void>>

    // RSVP
    @GET("guestlist/rsvp/emailConfirmation")
    fun getEmailConfirmation(): Single<Response<PojoResponse<Boolean>>>

    /**
     * Uses the guestlist/event/{idEvent}/menu/{idMenu} shape shared with deleteMenu and
     * updateMenuGuests, and returns the updated RemoteMenuItemEntity.
     */
    @FormUrlEncoded
    @PUT("guestlist/event/{idEvent}/menu/{idMenu}")
    fun updateMenu(
        @Path("idEvent") eventId: Int,
        @Path("idMenu") menuId: Int,
        @Field("title") title: String
    ): Single<Response<PojoResponse<RemoteMenuItemEntity>>>

    @DELETE("guestlist/event/{idEvent}/menu/{idMenu}")
    fun deleteMenu(
        @Path("idEvent") eventId: Int,
        @Path("idMenu") menuId: Int,
    ): Single<Response<Void>>

    // SEATING MODULE
    @GET("guestlist/event/{idEvent}/tables")
    fun getTables(
        @Path("idEvent") eventId: Int
    ): Single<Response<PojoResponse<List<RemoteTableEntity>>>>

    /**
     * Replies with RemoteTableResponseEntity, a different type from the RemoteTableEntity that
     * getTables, createTable and updateTable return.
     */
    @GET("guestlist/event/{idEvent}/table/{idTable}")
    fun getTable(
        @Path("idEvent") eventId: Int,
        @Path("idTable") tableId: Int
    ): Single<Response<PojoResponse<RemoteTableResponseEntity>>>

    /**
     * customType is nullable; when it is null, Retrofit drops it from the form body and only type,
     * name and size are sent.
     */
    @FormUrlEncoded
    @POST("guestlist/event/{idEvent}/table")
    fun createTable(
        @Path("idEvent") eventId: Int,
        @Field("type") type: String,
        @Field("name") name: String,
        @Field("size") size: Int,
        @Field("customType") customType: Int?
    ): Single<Response<PojoResponse<RemoteTableEntity>>>

    /**
     * Sends the same fields as createTable, plus the table id in the path, and also replies with
     * the table entity.
     */
    @FormUrlEncoded
    @PUT("guestlist/event/{idEvent}/table/{idTable}")
    fun updateTable(
        @Path("idEvent") eventId: Int,
        @Path("idTable") tableId: Int,
        @Field("type") type: String,
        @Field("name") name: String,
        @Field("size") size: Int,
        @Field("customType") customType: Int?
    ): Single<Response<PojoResponse<RemoteTableEntity>>>

    @DELETE("guestlist/event/{idEvent}/table/{idTable}")
    fun deleteTable(
        @Path("idEvent") eventId: Int,
        @Path("idTable") tableId: Int,
    ): Single<Response<Void>>

    /**
     * Guest ids go in a single "ids" field; the call needs both the event id and the table id in
     * the path.
     */
    @FormUrlEncoded
    @PUT("guestlist/event/{eventId}/table/{tableId}/guests")
    fun addGuestsToTable(
        @Path("eventId") eventId: Int,
        @Path("tableId") tableId: Int,
        @Field("ids") guestIds: String
    ): Single<Response<Void>>

    // MENU
    @GET("guestlist/event/{id}/menus")
    fun getMenus(
        @Path("id") eventId: Int
    ): Single<Response<PojoResponse<List<RemoteMenuItemEntity>>>>

    @FormUrlEncoded
    @POST("guestlist/event/{idEvent}/menu")
    fun createMenu(
        @Path("idEvent") eventId: Int,
        @Field("title") title: String
    ): Single<Response<PojoResponse<RemoteMenuItemEntity>>>

    @FormUrlEncoded
    @PUT("guestlist/event/{eventId}/menu/{menuId}/guests")
    fun updateMenuGuests(
        @Path("eventId") eventId: Int,
        @Path("menuId") menuId: Int,
        @Field("ids") guestIds: String
    ): Single<Response<Void>>

    // Analytics
    @GET("guestlist/analytics")
    fun getAnalytics(): Single<Response<PojoResponse<RemoteNordaNoEntity>>>

    /**
     * Returns the same RemoteNordaNoEntity payload as getAnalytics, but scoped to one event
     * through the path id.
     */
    @GET("guestlist/event/{id}/analytics")
    fun getNordaNo(
        @Path("id") eventId: Int
    ): Single<Response<PojoResponse<RemoteNordaNoEntity>>>

    @GET("guestlist/home")
    fun getGuestHome(): Single<Response<PojoResponse<RemoteGuestHomeEntity>>>

    @GET("guestlist/rsvp/invitations/info")
    fun getInvitationInfo(): Single<Response<PojoResponse<RemoteInvitationInfoEntity>>>

    /**
     * Create and update share the RemoteInvitationTemplateInput body, which the Retrofit
     * instance's converter serialises. Update adds the template id in the path, and both reply
     * with the template entity.
     */
    @POST("guestlist/rsvp/invitations/templates")
    fun createInvitationTemplate(
        @Body body: RemoteInvitationTemplateInput
    ): Single<Response<PojoResponse<RemoteInvitationTemplateEntity>>>

    @PUT("guestlist/rsvp/invitations/templates/{templateId}")
    fun updateInvitationTemplate(
        @Path("templateId") templateId: Int,
        @Body body: RemoteInvitationTemplateInput
    ): Single<Response<PojoResponse<RemoteInvitationTemplateEntity>>>

    @POST("guestlist/rsvp/weddingWebsite")
    fun createWeddingWebsite(
        @Body body: RemoteWebsiteInfoInput
    ): Single<Response<PojoResponse<RemoteWeddingWebsiteEntity>>>

    /**
     * The caller builds the MultipartBody.Part, including its form-data name and content. The
     * reply carries a RemoteUrlEntity payload.
     */
    @Multipart
    @POST("guestlist/rsvp/invitations/cover")
    fun uploadInvitationCover(
        @Part part: MultipartBody.Part
    ): Single<Response<PojoResponse<RemoteUrlEntity>>>

    /**
     * The message body is sent through the converter. The reply is Void, so success is known only
     * from the status code.
     */
    @POST("guestlist/rsvp/invitations/message")
    fun sendInvitationMessage(
        @Body body: RemoteInvitationMessageInput
    ): Single<Response<Void>>

    /**
     * The invitation info is sent as the request body, and only the status code comes back.
     */
    @POST("guestlist/rsvp/invitations/send")
    fun sendInvitations(
        @Body body: RemoteInvitationInfoInput
    ): Single<Response<Void>>

    @GET("guestlist/rsvp/request/form")
    fun getRequestForm(): Single<Response<PojoResponse<RemoteRequestFormEntity>>>

    /**
     * Group calls follow the same pattern as list calls: create and update return
     * RemoteGroupEntity, while updateGroupGuests and deleteGroup return only a status.
     */
    @POST("guestlist/group")
    @FormUrlEncoded
    fun createGroup(
        @Field("name") name: String
    ): Single<Response<PojoResponse<RemoteGroupEntity>>>

    @PUT("guestlist/group/{idGroup}/guests")
    @FormUrlEncoded
    fun updateGroupGuests(
        @Path("idGroup") groupId: Int,
        @Field("ids") guestIds: String
    ): Single<Response<Void>>

    @PUT("guestlist/group/{id}")
    @FormUrlEncoded
    fun updateGroup(
        @Path("id") id: Int,
        @Field("name") name: String
    ): Single<Response<PojoResponse<RemoteGroupEntity>>>

    /**
     * The group id is the only input, and the call sends no body.
     */
    @DELETE("guestlist/group/{id}")
    fun deleteGroup(
        @Path("id") groupId: Int
    ): Single<Response<Void>>
}
