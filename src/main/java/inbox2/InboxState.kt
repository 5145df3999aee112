/*
 * Describes inbox state: the current category and a selection flag. BehaviorSubjects replay the
 * latest flag, count and folder-change event to new subscribers. Methods select the state or a
 * category.
 */
package inbox2

import io.reactivex.rxjava3.subjects.BehaviorSubject

import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.FolderChangeEvent
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse

interface InboxState {

    val category: InboxResponse.Category?

    val isSelected: Boolean

    val flagState: BehaviorSubject<Boolean>

    val countState: BehaviorSubject<Int?>

    val conversationsState: BehaviorSubject<FolderChangeEvent?>

    val folders: List<InboxResponse.Category>

    fun setSelected(selected: Boolean)

    fun selectCategory(category: InboxResponse.Category)

    fun hasUnread(): Boolean

}
