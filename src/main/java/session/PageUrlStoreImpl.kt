/*
 * Keeps the two URL lists in memory without synchronisation.
 */
package session

class PageUrlStoreImpl : PageUrlStore {

    private val lockedUrls: MutableList<PageUrl.LockedPageUrl> = mutableListOf()
    private val simpleUrls: MutableList<PageUrl.SimplePageUrl> = mutableListOf()

    /**
     * Returns the live backing list, not a copy, so a caller's edits change what the store holds.
     */
    override fun getSimpleUrls(): MutableList<PageUrl.SimplePageUrl> {
        return simpleUrls
    }

    override fun getLockedUrls(): MutableList<PageUrl.LockedPageUrl> {
        return lockedUrls
    }

    /**
     * Clearing before adding leaves exactly the given URLs, duplicates included.
     */
    override fun setSimpleUrls(urls: List<PageUrl.SimplePageUrl>) {
        simpleUrls.clear()
        simpleUrls.addAll(urls)
    }

    override fun setLockedUrls(urls: List<PageUrl.LockedPageUrl>) {
        lockedUrls.clear()
        lockedUrls.addAll(urls)
    }

    override fun clearLockedUrls() {
        lockedUrls.clear()
    }

    override fun clearSimpleUrls() {
        simpleUrls.clear()
    }
}
