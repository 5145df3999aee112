package store.json

import android.os.Handler
import android.os.Looper
import ko.b_2
import mn.n_2

class JsonStoreImpl : JsonStore {

    /**
     * Created on first use by either observe or save, then shared.
     */
    private val jsonSubject: Lazy<b_2<String>> = lazy { b_2.create() }

    override fun observeJson(): n_2<String> = subject.hide()

    override fun saveJson(json: String) {
        // Emits on the main thread
        Handler(Looper.getMainLooper()).post {
            // Posted even from the main thread, so emission happens after saveJson returns.
            subject.onNext(json)
        }
    }

    val subject: b_2<String>
        get() = jsonSubject.value

}
