package com.bravatec.android.lib.android.network

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * Manager that checks networks availability as [LiveData].
 */
internal interface NetworkStatusLiveData {

    /**
     * Adds the observer to the observing list permanently.
     *
     * You can manually remove the observer via [removeObserver] to stop listening this [LiveData].
     *
     * @param observer The observer that will receive the events.
     */
    fun observeForever(observer: Observer<in Boolean>)

    /**
     * Adds the given observer to the observers list within the lifespan of the given
     * owner. The events are dispatched on the main thread. If [LiveData] already has data
     * set, it will be delivered to the observer.
     *
     * @param owner The LifecycleOwner which controls the observer
     * @param observer The observer that will receive the events
     */
    fun observeNetworkStatus(owner: LifecycleOwner, observer: Observer<in Boolean>)

    /**
     * Removes all observers that are tied to the given `owner`.
     *
     * @param owner The `LifecycleOwner` scope for the observers to be removed.
     */
    fun removeObserver(owner: LifecycleOwner)
}
