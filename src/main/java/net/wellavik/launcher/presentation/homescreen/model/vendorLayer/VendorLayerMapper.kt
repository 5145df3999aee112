/*
 * Converts the domain vendor-layer entity tree into presentation models by recursion.
 * VendorLayerEntity.getMap calls the Options and Link mappers, Options calls the Search and Found
 * mappers, and Found calls the VendorInfo mapper. Each nested object that is null stays null
 * rather than being built empty.
 */
package net.wellavik.launcher.presentation.homescreen.model.vendorLayer

import net.wellavik.domain.homescreen.main.model.FoundEntity
import net.wellavik.domain.homescreen.main.model.LinkEntity
import net.wellavik.domain.homescreen.main.model.OptionsEntity
import net.wellavik.domain.homescreen.main.model.SearchEntity
import net.wellavik.domain.homescreen.main.model.VendorInfoEntity
import net.wellavik.domain.homescreen.main.model.VendorLayerEntity
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.manualClickMap
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.map

fun VendorLayerEntity.getMap(): VendorLayer {
    return VendorLayer(
        title = title,
        options = options?.getMap(),
        link = link?.getMap(),
        trackingParams = trackingParams?.map
    )
}

fun OptionsEntity.getMap(): Options {
    return Options(
        search = search?.getMap(),
        found = found?.getMap()
    )
}

fun SearchEntity.getMap(): Search {
    return Search(
        title = title,
        url = url,
        trackingParams = trackingParams?.map
    )
}

fun FoundEntity.getMap(): Found {
    return Found(
        title = title,
        vendor = vendor?.getMap(),
        trackingParams = trackingParams?.map
    )
}

/**
 * Copies the five category fields one to one; no tracking params are carried at this level.
 */
fun VendorInfoEntity.getMap(): VendorInfo {
    return VendorInfo(
        categoryId = categoryId,
        categoryIcon = categoryIcon,
        categoryDescription = categoryDescription,
        categoryUrl = categoryUrl,
        categoryUrlTools = categoryUrlTools
    )
}

/**
 * Unlike the other mappers here, tracking params go through manualClickMap instead of map.
 */
fun LinkEntity.getMap(): Link {
    return Link(
        title = title,
        url = url,
        trackingParams = trackingParams?.manualClickMap
    )
}
