/*
 * Change messages queued by ListUpdateQueue; Reset has no range, the others a start and count.
 */
package app.listupdate

sealed class ListUpdate {

    object Reset : ListUpdate()
    class Inserted(val positionStart: Int, val itemCount: Int) : ListUpdate()
    class Removed(val positionStart: Int, val itemCount: Int) : ListUpdate()
    /**
     * Moved carries only a start and count, with no destination position.
     */
    class Moved(val positionStart: Int, val itemCount: Int) : ListUpdate()
}
