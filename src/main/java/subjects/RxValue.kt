package subjects

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/** A value that always holds one, and tells its observers of each new one. */
class RxValue<T : Any> private constructor(private val subject: BehaviorSubject<T>) {

    val value: T get() = subject.value!!

    fun onNext(value: T) = subject.onNext(value)

    fun observable(): Observable<T> = subject

    companion object {
        fun <T : Any> create(initial: T): RxValue<T> = RxValue(BehaviorSubject.createDefault(initial))
    }
}
