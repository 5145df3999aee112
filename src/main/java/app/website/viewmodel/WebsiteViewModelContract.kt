/*
 * Declares what the website screen may call: setters for the request inputs, fetchWebsite to run
 * the request, and a read-only view state to observe.
 */
package app.website.viewmodel

import androidx.lifecycle.LiveData

import com.bravatec.android.lib.base.classes.ViewState

import app.base.BaseViewModel

interface WebsiteViewModelContract: BaseViewModel {
    fun getViewState(): LiveData<ViewState>
    fun fetchWebsite()
    fun getTitle(): String
    fun setTitle(title: String)
    fun getUrl(): String
    fun setUrl(weddingUrl: String)
    fun setDomain(domain: String)
    fun setWebsiteId(websiteId: Long?)
}
