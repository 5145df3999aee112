/*
 * Relays saved JSON strings to observers through one lazily created publish subject, always
 * emitting on the main thread.
 */
package store.json

import android.os.Handler
import android.os.Looper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class JsonStoreImpl : JsonStore {

    /**
     * A PublishSubject replays nothing, so observers see only strings saved after they subscribe.
     */
    private val jsonSubject: Lazy<PublishSubject<String>> = lazy { PublishSubject.create() }

    override fun observeJson(): Observable<String> = subject.hide()

    override fun saveJson(json: String) {
        // Emits on the main thread
        Handler(Looper.getMainLooper()).post {
            subject.onNext(json)
        }
    }

    val subject: PublishSubject<String>
        get() = jsonSubject.value

}
