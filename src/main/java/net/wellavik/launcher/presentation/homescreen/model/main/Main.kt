package net.wellavik.launcher.presentation.homescreen.model.main

import android.content.Context
import app.soldetro.BralaRia
import app.soldetro.toBralaRia
import launcher.R
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.domain.homescreen.main.model.MainEntity
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import net.wellavik.launcher.presentation.homescreen.model.avatar.Avatar
import net.wellavik.launcher.presentation.homescreen.model.avatar.getMap
import net.wellavik.launcher.presentation.homescreen.model.menu.Menu
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuSection
import net.wellavik.launcher.presentation.homescreen.model.menu.getToMenuItem
import net.wellavik.launcher.presentation.homescreen.model.offer.Offer
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import net.wellavik.launcher.presentation.homescreen.model.pendingmessage.PendingMessage
import net.wellavik.launcher.presentation.homescreen.model.pendingmessage.map
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.PreloadedCards
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.map
import net.wellavik.launcher.presentation.homescreen.model.userdata.UserData
import net.wellavik.launcher.presentation.homescreen.model.userdata.getToUserData
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.getMap
import whatsnewmodel.WhatsNewLayer
import java.text.DateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

/** The home screen's data as the screen shows it. */
data class Main(
    val title: String?,
    val weddingDate: Calendar?,
    val backgroundPhoto: String?,
    val venueName: String?,
    val sections: List<String>?,
    val showElnoRia: Boolean,
    val hasToShowInitPlanner: Boolean,
    val userData: UserData?,
    val avatarOwner: Avatar?,
    val avatarPartner: Avatar?,
    val pendingMessages: PendingMessage?,
    val vendorLayer: VendorLayer?,
    val website: Website? = null,
    val whatsNewLayer: WhatsNewLayer? = null,
    val menu: Menu = Menu(),
    val cards: PreloadedCards? = null,
    val deals: SpecialOffer? = null,
    val bralaRia: BralaRia? = null,
    val alerts: List<Alert>? = null,
    val trackingInfo: NativeDataTracking? = null
) {
    data class Website(val title: String?, val url: String?, val displayUrl: String?, val highlighted: Boolean?)

    fun prettyDate(): String = weddingDate?.let { DateFormat.getDateInstance(DateFormat.LONG).format(it.time) }.orEmpty()

    fun shortPrettyDate(): String = weddingDate?.let { DateFormat.getDateInstance(DateFormat.SHORT).format(it.time) }.orEmpty()

    /** The whole days left until the wedding, as the home header says it; empty without a date or once it has passed. */
    fun daysToWedding(context: Context): String {
        val date = weddingDate ?: return ""
        val days = TimeUnit.MILLISECONDS.toDays(date.timeInMillis - System.currentTimeMillis()).toInt()
        return if (days < 0) "" else context.resources.getQuantityString(R.plurals.home_days_to_wedding, days, days)
    }
}

fun MainEntity.getMap(): Main = Main(
    title = title,
    // The server sends the date in epoch seconds.
    weddingDate = weddingDate?.let { seconds -> Calendar.getInstance().apply { timeInMillis = TimeUnit.SECONDS.toMillis(seconds) } },
    backgroundPhoto = backgroundPhoto,
    venueName = venueName,
    sections = sections,
    showElnoRia = showElnoRia == true,
    hasToShowInitPlanner = hasToShowInitPlanner == true,
    userData = userData?.getToUserData(),
    // The user menu's groups, as its sheet lists them.
    menu = Menu(userData?.menu?.map { MenuSection(it.title, it.items?.map { item -> item.getToMenuItem() }) }),
    avatarOwner = avatarOwner?.getMap(),
    avatarPartner = avatarPartner?.getMap(),
    pendingMessages = pendingMessages?.map,
    vendorLayer = vendorLayer?.getMap(),
    cards = cards?.map,
    bralaRia = bralaRia?.toBralaRia(),
    // The special offer's dialog lists the served deals; none served, no offer.
    deals = deals?.takeIf { it.itemsDto.isNotEmpty() }?.let { deals ->
        SpecialOffer(deals.itemsDto.map { Offer(it.id.toString(), it.name, it.description, it.image) }, deals.link.title, deals.link.url)
    }
)
