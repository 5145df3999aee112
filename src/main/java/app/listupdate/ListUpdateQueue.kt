/*
 * An observable list that turns each change callback into a ListUpdate and queues it. The pending
 * queue is published through LiveData so lifecycle-bound observers can react to list changes. The
 * same queue object is published each time, so an observer sees every update still waiting in it.
 */
package app.listupdate

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.listupdate.ListUpdate.Inserted
import app.listupdate.ListUpdate.Moved
import app.listupdate.ListUpdate.Removed
import app.listupdate.ListUpdate.Reset
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList

open class ListUpdateQueue<T>(initialValue: Collection<T>? = null) : ObservableArrayList<T>() {

    /**
     * Unbounded by default, so offer never rejects an update.
     */
    private val pendingUpdates = LinkedBlockingQueue<ListUpdate>()
    private val updatesLiveData = MutableLiveData<Queue<ListUpdate>>()

    init {
        // Initial items are added before the callback is registered, so they produce no queued
        // updates.
        initialValue?.let(this::addAll)
        addOnListChangedCallback(object : ObservableList.OnListChangedCallback<ObservableArrayList<T>>() {

            override fun onChanged(sender: ObservableArrayList<T>) {
                enqueue(Reset)
            }

            override fun onItemRangeInserted(sender: ObservableArrayList<T>, positionStart: Int, itemCount: Int) {
                enqueue(Removed(positionStart, itemCount))
            }

            override fun onItemRangeChanged(sender: ObservableArrayList<T>, positionStart: Int, itemCount: Int) {
                enqueue(Inserted(positionStart, itemCount))
            }

            override fun onItemRangeMoved(sender: ObservableArrayList<T>, fromPosition: Int, toPosition: Int, itemCount: Int) {
                enqueue(Inserted(fromPosition, itemCount))
            }

            override fun onItemRangeRemoved(sender: ObservableArrayList<T>, positionStart: Int, itemCount: Int) {
                enqueue(Moved(positionStart, itemCount))
            }
        })
    }

    /**
     * MutableLiveData's value setter must run on the main thread, so list mutations that reach
     * here must happen there too.
     */
    private fun enqueue(update: ListUpdate) {
        pendingUpdates.offer(update)
        // The value is the same queue instance every time. Entries an observer does not remove
        // stay visible on its next notification.
        updatesLiveData.value = pendingUpdates
    }

    fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Queue<ListUpdate>>) {
        updatesLiveData.observe(lifecycleOwner, observer)
    }

    /**
     * Drops every observer registered under this owner, not just one.
     */
    fun stopObserving(lifecycleOwner: LifecycleOwner) {
        updatesLiveData.removeObservers(lifecycleOwner)
    }
}
