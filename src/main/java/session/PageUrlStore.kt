/*
 * Contract for holding simple and locked page URL lists, replacing or clearing each list
 * independently.
 */
package session

interface PageUrlStore {
    fun getSimpleUrls(): MutableList<PageUrl.SimplePageUrl>
    fun getLockedUrls(): MutableList<PageUrl.LockedPageUrl>
    fun setSimpleUrls(urls: List<PageUrl.SimplePageUrl>)
    fun setLockedUrls(urls: List<PageUrl.LockedPageUrl>)
    fun clearLockedUrls()
    fun clearSimpleUrls()
}
