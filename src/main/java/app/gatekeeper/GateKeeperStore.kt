/*
 * Caches gatekeeper lists per app id in memory and hands them back as lists.
 */
package app.gatekeeper

import java.util.concurrent.ConcurrentHashMap

/**
 * In-memory store of gatekeepers, keyed by app id and then by gatekeeper name.
 */
class GateKeeperStore constructor() {

    private val gateKeepersByApp = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    /**
     * Returns null for an app never saved and an empty list for one saved with no entries; the
     * order follows the map, not the saved list.
     */
    fun findGateKeepers(appId: String): List<GateKeeper>? {
        return gateKeepersByApp[appId]?.toList()?.map { it.second }
    }

    fun saveGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        val gateKeepersIt = ConcurrentHashMap<String, GateKeeper>()
        // For duplicate names, the last entry wins.
        gateKeeperList.forEach { gateKeeper ->
            gateKeepersIt[gateKeeper.name] = gateKeeper
        }
        // The inner map is fully built before it is published, so readers never see a partly
        // filled set; the app's previous set is replaced whole.
        gateKeepersByApp[appId] = gateKeepersIt
    }
}
