/*
 * Holds the observable state of a home screen as one object with no loading or business logic:
 * other code writes values in, and views observe them. Three kinds of member sit side by side.
 * Plain vars notify nobody when set. LiveData holders of plain values hand their latest value to
 * any observer that attaches. Holders of Event-wrapped values are used for actions such as
 * navigation, dialogs and image picking. Two getters alias existing holders rather than creating
 * new ones, and the one method wraps a Boolean in an Event and stores it in the dismiss holder.
 */
package app.homescreen2

import android.graphics.Color
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.imagepicker.ProfileImageType
import app.listupdate.ListUpdateQueue
import app.listupdate.MutableStateLiveData
import app.profile.vendorsearch.NavigationEvent
import app.survey.imageconfig.ImageConfig
import app.ui.launcher.EventHolder
import app.ui.toast.Event
import app.soldetro.BralaRia
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import net.wellavik.launcher.presentation.homescreen.model.menu.Menu
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer
import app.ui.launcher.UiState
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuGroup
import vendor.contest.VendorTeamItemEntity
import whatsnewmodel.WhatsNewLayer
import java.io.File

/**
 * Several holders get their start value inside apply through the value setter, which LiveData
 * allows only on the main thread, so an instance must be built there. Holders given a constructor
 * argument, or none, have no such check at creation.
 */
class HomeViewModel : EventHolder() {
    /**
     * Plain flags and counters, not observable: setting one notifies no observer, so a view sees a
     * change only when it next reads the field.
     */
    var ready: Boolean = false
    var firstLaunch: Boolean = false
    var permissionGranted: Boolean = false
    var locationGranted: Boolean = false
    var connected: Boolean = false
    var retryCount: Int = 0
    var showBanner: Boolean = false
    var restored: Boolean = false
    var imageUri: Uri? = null

    val enabled: MutableStateLiveData<Boolean> = MutableStateLiveData(true)
    /**
     * A MutableLiveData built without an argument holds no value until first written, and LiveData
     * calls no observer before that first write.
     */
    val title: MutableLiveData<String> = MutableLiveData()
    val subtitle: MutableLiveData<String> = MutableLiveData()
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val error: MutableLiveData<Boolean> = MutableLiveData()
    val count: MutableStateLiveData<Int> = MutableStateLiveData(0)
    val refreshing: MutableStateLiveData<Boolean> = MutableStateLiveData(true)
    val empty: MutableStateLiveData<Boolean> = MutableStateLiveData(false)
    /**
     * Price, rating, reviews and total are display strings that start at "0", not numbers, so any
     * arithmetic on them needs parsing first.
     */
    val price: MutableStateLiveData<String> = MutableStateLiveData("0")
    val rating: MutableStateLiveData<String> = MutableStateLiveData("0")
    val reviews: MutableStateLiveData<String> = MutableStateLiveData("0")
    val total: MutableStateLiveData<String> = MutableStateLiveData("0")
    val name: MutableLiveData<String> = MutableLiveData()
    val address: MutableLiveData<String> = MutableLiveData()
    val phone: MutableLiveData<String> = MutableLiveData()
    val website: MutableLiveData<String> = MutableLiveData()
    val email: MutableLiveData<String> = MutableLiveData()
    val city: MutableLiveData<String> = MutableLiveData()
    val country: MutableLiveData<String> = MutableLiveData()
    /**
     * Set through apply, so false is present before any observer attaches; this is one of the
     * main-thread writes made during construction.
     */
    val wishlisted: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val expanded: MutableStateLiveData<Boolean> = MutableStateLiveData(true)
    val category: MutableLiveData<String> = MutableLiveData()
    val description: MutableLiveData<String> = MutableLiveData()
    val label: MutableLiveData<String> = MutableLiveData()
    /**
     * Unlike its neighbours this is a ListUpdateQueue of ExpandableGroup items, typed with a star
     * projection so groups of any child type can be queued together.
     */
    val history: ListUpdateQueue<ExpandableGroup<*>> = ListUpdateQueue()
    val header: MutableLiveData<String> = MutableLiveData()
    val footer: MutableLiveData<String> = MutableLiveData()
    val tag: MutableLiveData<String> = MutableLiveData()
    val query: MutableLiveData<String> = MutableLiveData<String>().apply { value = "" }
    val hint: MutableLiveData<String> = MutableLiveData()
    val placeholder: MutableLiveData<String> = MutableLiveData()
    val hasResults: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Color.parseColor turns the six-digit hex string into an opaque ARGB int with alpha 0xFF and
     * throws IllegalArgumentException on a malformed string. Accent starts from the same string
     * but is a separate holder, so changing one leaves the other as it was.
     */
    val tint: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = Color.parseColor("#C7C9C0") }
    val message: MutableLiveData<String> = MutableLiveData<String>().apply { value = "" }
    val caption: MutableLiveData<String> = MutableLiveData()
    val detail: MutableLiveData<String> = MutableLiveData()
    val summary: MutableLiveData<String> = MutableLiveData()
    val note: MutableLiveData<String> = MutableLiveData()
    val selected: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val accent: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = Color.parseColor("#C7C9C0") }
    val badge: MutableLiveData<String> = MutableLiveData<String>().apply { value = "" }
    val extra: MutableLiveData<String> = MutableLiveData()
    val subheading: MutableLiveData<String> = MutableLiveData<String>().apply { value = "" }
    val footnote: MutableLiveData<String> = MutableLiveData<String>().apply { value = "" }
    val locationText: MutableLiveData<String> = MutableLiveData<String>().apply { value = "" }
    val ribbon: MutableLiveData<String> = MutableLiveData<String>().apply { value = "" }
    val vendorItem: MutableLiveData<VendorSearchItemEntity> = MutableLiveData()
    val vendorNavigation: MutableStateLiveData<Event<Boolean>> = MutableStateLiveData()
    val vendorName: MutableStateLiveData<String> = MutableStateLiveData()
    val favoriteEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val premium: MutableStateLiveData<Boolean> = MutableStateLiveData(false)
    val promoEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val reviewEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    /**
     * galleryEvent and vendorSearchEvent carry the same NavigationSource type but are separate
     * holders, so an observer of one never sees values posted to the other.
     */
    val galleryEvent: MutableLiveData<Event<NavigationEvent.NavigationSource>> = MutableLiveData()
    val shareEvent: MutableStateLiveData<Event<Boolean>> = MutableStateLiveData()
    val callEvent: MutableStateLiveData<Event<Boolean>> = MutableStateLiveData()
    val mapEvent: MutableStateLiveData<Event<ProfileImageType>> = MutableStateLiveData()
    val sizeEvent: MutableStateLiveData<Event<Pair<Int, Int>>> = MutableStateLiveData()
    val bookmarkEvent: MutableStateLiveData<Event<Boolean>> = MutableStateLiveData()
    val rateEvent: MutableStateLiveData<Event<Boolean>> = MutableStateLiveData()
    val dialogEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val backEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val busy: MutableStateLiveData<Boolean> = MutableStateLiveData(false)
    /**
     * navEvent holds a bare nullable String rather than an Event, so LiveData gives its last value
     * to every observer that attaches later, including one re-attached after a configuration
     * change.
     */
    val navEvent: MutableLiveData<String?> = MutableLiveData()
    val scrollEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val toastEvent: MutableLiveData<Event<String>> = MutableLiveData()
    /**
     * offerEvent and specialOfferEvent both carry a SpecialOffer but are distinct holders; posting
     * to one does not reach observers of the other.
     */
    val offerEvent: MutableLiveData<Event<SpecialOffer>> = MutableLiveData()
    /**
     * imageEvent and showCropActivity share the Pair of Uri and Int type, but one is a
     * MutableStateLiveData and the other a plain MutableLiveData, so they are not interchangeable.
     */
    val imageEvent: MutableStateLiveData<Event<Pair<Uri, Int>>> = MutableStateLiveData()
    val offerVisible: MutableStateLiveData<Boolean> = MutableStateLiveData(false)
    val mapVisible: MutableStateLiveData<Boolean> = MutableStateLiveData(false)
    val listVisible: MutableStateLiveData<Boolean> = MutableStateLiveData(false)
    val bannerVisible: MutableStateLiveData<Boolean> = MutableStateLiveData(false)
    val sheetEvent: MutableStateLiveData<Event<Boolean>> = MutableStateLiveData()
    val dismissEvent: MutableStateLiveData<Event<Boolean>> = MutableStateLiveData()
    val detailEvent: MutableLiveData<Event<BralaRia>> = MutableLiveData()
    val pending: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val dateText: MutableLiveData<String> = MutableLiveData<String>().apply { value = "" }
    /**
     * alert is given a default-constructed Alert at creation instead of being left empty.
     */
    val alert: MutableStateLiveData<Alert> = MutableStateLiveData(Alert())
    val loggedIn: MutableLiveData<Boolean> = MutableLiveData()
    val loginEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val dealEvent: MutableLiveData<Event<ImageConfig>> = MutableLiveData()
    val menuEvent: MutableLiveData<Event<Menu>> = MutableLiveData()
    val overlayVisible: MutableStateLiveData<Boolean> = MutableStateLiveData(false)
    val vendorLayerEvent: MutableLiveData<Event<VendorLayer>> = MutableLiveData()

    // The home screen's state, set by HomeScreenViewModel and read by the home screen's views.
    var wasLogged: Boolean = false
    var loadingMain: Boolean = false
    var isReset: Boolean = false
    var hasContent: Boolean = false
    var cardsShown: Boolean = false
    var layerShown: Boolean = false
    var partnerLayerEnabled: Boolean = false
    /**
     * pickedImage is a File, kept apart from the Uri in imageUri; setting one does not update the
     * other.
     */
    var pickedImage: File? = null
    val uiState: MutableLiveData<Event<UiState>> = MutableLiveData()
    val showLoaderEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val hideLoaderEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val reloadEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    /**
     * Built with a constructor argument, so anonymous is true from creation with no main-thread
     * check, and a read before any login state is written sees true.
     */
    val anonymous: MutableLiveData<Boolean> = MutableLiveData(true)
    val daysToWedding: MutableLiveData<String> = MutableLiveData()
    val headerVisible: MutableLiveData<Boolean> = MutableLiveData()
    val summaryVisible: MutableLiveData<Boolean> = MutableLiveData()
    val showPlaceholder: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * The four countdown parts start at "0" and countdownPlaceholder starts true, so before the
     * first update observers get the placeholder flag set and zero for each part.
     */
    val countdownDays: MutableLiveData<String> = MutableLiveData("0")
    val countdownHours: MutableLiveData<String> = MutableLiveData("0")
    val countdownMinutes: MutableLiveData<String> = MutableLiveData("0")
    val countdownSeconds: MutableLiveData<String> = MutableLiveData("0")
    val countdownPlaceholder: MutableLiveData<Boolean> = MutableLiveData(true)
    val weddingTitle: MutableLiveData<String?> = MutableLiveData()
    val weddingDate: MutableLiveData<String> = MutableLiveData()
    val weddingShortDate: MutableLiveData<String> = MutableLiveData()
    val venueName: MutableLiveData<String?> = MutableLiveData()
    val websiteTitle: MutableLiveData<String?> = MutableLiveData()
    val websiteUrl: MutableLiveData<String?> = MutableLiveData()
    val websiteDisplayUrl: MutableLiveData<String?> = MutableLiveData()
    val websiteHighlighted: MutableLiveData<Boolean?> = MutableLiveData()
    /**
     * menuGroups is a plain MutableList, not a holder: adding or removing groups notifies no
     * observer, and every caller shares and changes the same list instance.
     */
    val menuGroups: MutableList<MenuGroup> = mutableListOf()
    val greeting: MutableLiveData<String> = MutableLiveData()
    val messagesUrl: MutableLiveData<String?> = MutableLiveData()
    val profileUrl: MutableLiveData<String?> = MutableLiveData()
    val backgroundPhoto: MutableLiveData<String?> = MutableLiveData()
    val avatarPhotoUrl: MutableLiveData<String?> = MutableLiveData()
    val userName: MutableLiveData<String?> = MutableLiveData()
    val userDisplayName: MutableLiveData<String?> = MutableLiveData()
    val userRole: MutableLiveData<String?> = MutableLiveData()
    val userPhotoUrl: MutableLiveData<String?> = MutableLiveData()
    val ownerName: MutableLiveData<String?> = MutableLiveData()
    val ownerInitial: MutableLiveData<String?> = MutableLiveData()
    val ownerPhotoUrl: MutableLiveData<String?> = MutableLiveData()
    val ownerColor: MutableLiveData<Int> = MutableLiveData()
    val ownerAvatarLoaded: MutableLiveData<Boolean> = MutableLiveData(false)
    val partnerName: MutableLiveData<String?> = MutableLiveData()
    val partnerLabel: MutableLiveData<String?> = MutableLiveData()
    val partnerInitial: MutableLiveData<String?> = MutableLiveData()
    val partnerPhotoUrl: MutableLiveData<String?> = MutableLiveData()
    val partnerAvatarLoaded: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * unreadMessages starts at 0, but its type admits null, so observers must handle null as well
     * as a count.
     */
    val unreadMessages: MutableLiveData<Int?> = MutableLiveData(0)
    val vendorCategoryId: MutableLiveData<String> = MutableLiveData()
    val vendorCategoryDescription: MutableLiveData<String> = MutableLiveData()
    val vendorCategoryIcon: MutableLiveData<String> = MutableLiveData()
    val vendorCategoryUrl: MutableLiveData<String> = MutableLiveData()
    /**
     * Unlike vendorItem, selectedVendor is typed nullable, so null can be posted to it.
     */
    val selectedVendor: MutableLiveData<VendorSearchItemEntity?> = MutableLiveData()
    val vendorSelectedEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val openLinkEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val vendorSearchEvent: MutableLiveData<Event<NavigationEvent.NavigationSource>> = MutableLiveData()
    /**
     * Each upload flag starts false and is independent, so a cover upload and both avatar uploads
     * can be marked busy at the same time.
     */
    val pickingImage: MutableLiveData<Boolean> = MutableLiveData(false)
    val uploadingCover: MutableLiveData<Boolean> = MutableLiveData(false)
    val uploadingOwnerAvatar: MutableLiveData<Boolean> = MutableLiveData(false)
    val uploadingPartnerAvatar: MutableLiveData<Boolean> = MutableLiveData(false)
    val imagePickerEvent: MutableLiveData<Event<ProfileImageType>> = MutableLiveData()
    val userPhotoEvent: MutableLiveData<Event<String>> = MutableLiveData()
    val showPendingMessages: MutableLiveData<Boolean> = MutableLiveData(false)
    val pendingMessageText: MutableLiveData<String> = MutableLiveData()
    val deviceInfo: MutableLiveData<String> = MutableLiveData()
    val loadingFinished: MutableLiveData<Boolean> = MutableLiveData()
    val messageEvent: MutableLiveData<Event<Pair<Int, Int>>> = MutableLiveData()
    val anonymousEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val cmpEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val specialOfferEvent: MutableLiveData<Event<SpecialOffer>> = MutableLiveData()
    val stateFlag: MutableLiveData<Boolean> = MutableLiveData()
    val soldeTroEvent: MutableLiveData<Event<BralaRia?>> = MutableLiveData()
    val elnoRiaEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val whatsNewLayerEvent: MutableLiveData<Event<WhatsNewLayer?>> = MutableLiveData()
    val loginChangedEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val mainLoadedEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val addPartnerLayerEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val profileEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val confettiEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val showCropActivity: MutableLiveData<Event<Pair<Uri, Int>>> = MutableLiveData()
    val logoutLayerEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    /**
     * ownerRole has no storage of its own: its getter returns the userRole holder itself, so a
     * write through either name reaches observers of both.
     */
    val ownerRole: MutableLiveData<String?> get() = userRole
    /**
     * partnerRole, by contrast, is its own holder and is not tied to any other role field.
     */
    val partnerRole: MutableLiveData<String?> = MutableLiveData()
    val partnerColor: MutableLiveData<Int> = MutableLiveData()
    val venue: MutableLiveData<VendorSearchItemEntity?> = MutableLiveData()
    val venueCategoryId: MutableLiveData<String?> = MutableLiveData()
    val venueCategoryDescription: MutableLiveData<String?> = MutableLiveData()
    val venueCategoryIcon: MutableLiveData<String?> = MutableLiveData()
    val venueCategoryUrl: MutableLiveData<String?> = MutableLiveData()
    val photoPickerEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    /**
     * Same aliasing as ownerRole: dismissState is the dismissEvent object, so observers of either
     * name receive values stored by setDismissState.
     */
    val dismissState: MutableStateLiveData<Event<Boolean>> get() = dismissEvent

    /**
     * Each call wraps the flag in a new Event and assigns it through value, so calling it twice
     * with true stores two distinct Event objects as two separate updates.
     */
    fun setDismissState(dismissed: Boolean) {
        dismissEvent.value = Event(dismissed)
    }
    /**
     * statusText may hold null, while hideStatus starts false from creation.
     */
    val statusText: MutableLiveData<String?> = MutableLiveData()
    val hideStatus: MutableLiveData<Boolean> = MutableLiveData(false)
}
