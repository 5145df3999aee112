/*
 * Decodes Base64 event payloads into a gallery item list and config, then opens a gallery screen
 * when an item is clicked. List events store the items, and the extended form also stores a parsed
 * config. Item events store the activity and push the clicked index into a subject that lets
 * through at most one index per 500 ms. The subscriber filters the stored items to types
 * compatible with the clicked one, renumbers them and starts GalleryActivity at the clicked item's
 * new index. A list event must come before an item event, or openGallery finds no items and does
 * nothing.
 */
package gallery.manager

import android.app.Activity
import android.content.Intent
import android.util.Base64
import gallerymodel.GalleryConfig
import gallerymodel.GalleryItem
import io.reactivex.rxjava3.subjects.PublishSubject
import net.wellavik.planner.features.gallery.activities.GalleryActivity
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class GalleryManager : GalleryHandler {

    /**
     * Set false by a GALLERY event and true by a GALLERY_EXTENDED event.
     */
    override var isEnabled: Boolean = false
    /**
     * Assigned only when a GALLERY_EXTENDED payload parses without error.
     */
    override var config: GalleryConfig? = null
    /**
     * Latest list from a list event; while null, item clicks open nothing.
     */
    private var items: List<GalleryItem>? = null
    /**
     * Carries clicked indices from handleEvent to the throttled subscriber created in init.
     */
    private val positionSubject = PublishSubject.create<Int>()
    /**
     * Activity of the latest item event, used by the subscriber to launch the gallery.
     */
    private var activity: Activity? = null

    /**
     * Subscribes once at construction, so every later item event reaches openGallery.
     */
    init {
        subscribeToClicks()
    }

    override fun handleEvent(type: String?, data: String?, activity: Activity) {
        // Every payload is Base64 text, including the item index, and it is decoded before the
        // type is checked.
        val decodedData = String(Base64.decode(data, Base64.DEFAULT))
        when (type) {
            "GALLERY" -> {
                isEnabled = false
                items = GalleryItem.extractGalleryItems(decodedData, false).toMutableList()
            }

            "GALLERY_EXTENDED" -> {
                isEnabled = true
                // A missing or wrongly typed key throws JSONException before config or items are
                // assigned, so both keep their previous values while isEnabled is already true.
                try {
                    val jObject = JSONObject(decodedData)

                    // All keys are required except customDimensions, which stays null when absent.
                    config = GalleryConfig(
                        useAnalytics = jObject.getBoolean("use_analytics"),
                        contactarUrl = jObject.getString("contactar_url"),
                        contactarAnchor = jObject.getString("contactar_anchor"),
                        useLead = jObject.getBoolean("use_lead"),
                        phone = jObject.getString("phone"),
                        reduced = jObject.getString("reduced"),
                        path = jObject.getString("path"),
                        idEmpresa = jObject.getInt("id_empresa"),
                        customDimensions = jObject.takeIf { it.has("customDimensions") }
                            ?.getJSONObject("customDimensions")
                    )

                    // Parsed with the extended flag set, unlike the plain GALLERY event.
                    items =
                        GalleryItem.extractGalleryItems(decodedData, true).toMutableList()
                } catch (err: JSONException) {
                    err.printStackTrace()
                }
            }

            "GALLERY_ITEM", "GALLERY_EXTENDED_ITEM" -> {
                this.activity = activity
                // The activity is stored before emitting so the subscriber uses this one; the
                // payload must be a plain integer, or toInt throws NumberFormatException.
                positionSubject.onNext(decodedData.toInt())
            }

            else -> {}
        }
    }

    /**
     * Copies items whose type passes isValidType into validItems with positions renumbered from 0,
     * and returns the new index of the item whose position field equals currentPosition, or 0 if
     * none does. Example: photo, video, photo with a click at position 2 keeps both photos as 0
     * and 1 and returns 1.
     */
    private fun addValidItems(
        items: List<GalleryItem>,
        validItems: MutableList<GalleryItem>,
        validTypes: HashMap<String?, String>?,
        currentPosition: Int
    ): Int {
        var selectedPosition = 0
        var validItemsPosition = 0
        for (item in items) {
            // Items with a null type are dropped.
            item.type?.let { currentType ->
                if (isValidType(currentType, validTypes)) {
                    if (item.position == currentPosition) {
                        // Read before the increment below, so it equals the index this item
                        // receives in validItems.
                        selectedPosition = validItemsPosition
                    }
                    validItems.add(
                        GalleryItem(
                            type = item.type,
                            mediaType = item.mediaType,
                            position = validItemsPosition++,
                            url = item.url,
                            thumb = item.thumb,
                            description = item.description,
                            hash = item.hash,
                            customDimensions = item.customDimensions,
                        )
                    )
                }
            }
        }
        return selectedPosition
    }

    /**
     * A null map accepts every type; otherwise only the map's keys pass.
     */
    private fun isValidType(currentType: String, validTypes: HashMap<String?, String>?): Boolean =
        when (validTypes != null) {
            true -> validTypes.containsKey(currentType)
            else -> true
        }

    /**
     * Builds the set of types compatible with the clicked item (videorama with photo, video with
     * embedded, tour alone) and returns the clicked item's index among the kept items.
     */
    private fun collectValidItems(
        items: List<GalleryItem>,
        validItems: MutableList<GalleryItem>,
        currentPosition: Int
    ): Int {
        // Stays 0 if anything in the try block throws.
        var itemPosition = 0
        try {
            // Looked up by list index, while addValidItems matches on each item's position field.
            val currentType = items[currentPosition].type
            val validTypes: HashMap<String?, String> = hashMapOf()
            // Any other type, or null, leaves the map empty, so every item is rejected and the
            // gallery gets an empty list at position 0.
            when {
                currentType == "videorama" || currentType == "photo" -> {
                    validTypes["videorama"] = ""
                    validTypes["photo"] = ""
                }

                currentType == "video" || currentType == "embedded" -> {
                    validTypes["video"] = ""
                    validTypes["embedded"] = ""
                }

                currentType == "tour" -> {
                    validTypes["tour"] = ""
                }
            }
            itemPosition = addValidItems(items, validItems, validTypes, currentPosition)
        } catch (error: Exception) {
            // On failure the gallery opens at the first item
        }
        return itemPosition
    }

    private fun startGalleryActivity(
        activity: Activity,
        validItems: List<GalleryItem>,
        validItemPosition: Int
    ) {
        val intent = Intent(activity, GalleryActivity::class.java).apply {
            // The list is copied into an ArrayList because this extra requires one; both values
            // are read back by these exact keys.
            putParcelableArrayListExtra("GalleryActivity\$GalleryItems", ArrayList(validItems))
            putExtra("GalleryActivity\$GalleryPosition", validItemPosition)
        }
        activity.startActivity(intent)
    }

    private fun openGallery(activity: Activity, currentPosition: Int) {
        // Does nothing when no items have been received, the list is empty or the position is
        // outside the list.
        items?.takeIf { it.isNotEmpty() && currentPosition in it.indices }?.let { galleryItems ->
            val validItems = ArrayList<GalleryItem>()
            // validItems is filled in place; itemPosition is the clicked item's index within it.
            val itemPosition = collectValidItems(galleryItems, validItems, currentPosition)
            startGalleryActivity(activity, validItems, itemPosition)
        }
    }

    private fun subscribeToClicks() {
        // throttleFirst passes the first index and drops others arriving in the next 500 ms, so a
        // double tap opens one gallery.
        positionSubject.throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { position ->
                activity?.let { activityNotNull ->
                    openGallery(activityNotNull, position)
                }
            }
    }

    companion object
}
