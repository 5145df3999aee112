/*
 * Keeps a semaphore at a single permit: the overloads that take a permit count throw
 * NoSuchMethodError, so callers are left with the acquire, tryAcquire and release calls that take
 * no count.
 */
package app.input

import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

class SinglePermitSemaphore @JvmOverloads constructor(fair: Boolean = false) :
    Semaphore(1, fair) {
    override fun acquire(permits: Int) {
        throw NoSuchMethodError("Only one permit is permitted. Use acquire() instead.")
    }

    override fun acquireUninterruptibly(permits: Int) {
        throw NoSuchMethodError("Only one permit is permitted. Use acquireUninterruptibly() instead.")
    }

    /**
     * Keeps the count at most 1: after acquire() it is 0, one release() makes it 1, and a second
     * release() leaves it at 1.
     */
    override fun release() {
        // Prevent multiple permits
        if (availablePermits() == 0) {
            super.release()
        }
    }

    override fun tryAcquire(permits: Int): Boolean {
        throw NoSuchMethodError("Only one permit is permitted. Use tryAcquire() instead.")
    }

    override fun tryAcquire(permits: Int, timeout: Long, unit: TimeUnit?): Boolean {
        throw NoSuchMethodError("Only one permit is permitted. Use tryAcquire(timeout, unit) instead.")
    }

    override fun release(permits: Int) {
        throw NoSuchMethodError("Only one permit is permitted. Use release() instead.")
    }
}
