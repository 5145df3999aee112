/*
 * The flag lives only in memory, so each new instance starts out shown.
 */
package tracking

class ResolveTrackingRepositoryImpl : ResolveTrackingRepository {
    private var closed = false

    override fun shouldShow(): Boolean = !closed

    override fun reset() {
        closed = true
    }
}
