/*
 * Records per-type alert delays and interactions, and decides whether to show.
 */
package app.obnevio

public interface AppearanceStore {
    public fun saveDelay(type: String, appearanceDelay: Long?)
    public fun markClicked(type: String)
    public fun markCloseClicked(type: String)
    public fun canShow(type: String): Boolean
}
