package filters

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.LinkedList
import java.util.Queue

/**
 * The groups of the expanded filters screen: the list its adapter shows, which its screen also
 * observes to learn when the groups were replaced.
 */
class FilterGroupQueue<T> : LinkedList<T>() {
    private val changes = MutableLiveData<Queue<T>>()

    fun observe(owner: LifecycleOwner, observer: Observer<Queue<T>>) = changes.observe(owner, observer)

    /** Replaces the groups and tells the observers. */
    fun replace(groups: List<T>) {
        clear()
        addAll(groups)
        changes.postValue(this)
    }
}
