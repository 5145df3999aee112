package task.note

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

/** Adds a note to a task. */
interface TaskNoteSource {
    fun addNote(text: String, taskId: Int): Single<Result<Boolean, ErrorResponse>>
}
