/*
 * Declares one operation that records that the share screen was shown.
 */
package sendlink.presentation

interface SendLinkTracker {
    fun trackShareScreen()
}
