package app.signup.model

import androidx.lifecycle.MutableLiveData
import java.util.Date

/**
 * The answers of the multi-step sign-up, shared by its steps: each step writes its fields and
 * observes them to enable its action button.
 */
class SignUpForm {

    /**
     * A number the user typed, or their choice not to give it yet.
     */
    sealed class Input<out T> {
        object NotDecided : Input<Nothing>()
        data class Value<T>(val value: T) : Input<T>()
    }

    private val weddingDate = MutableLiveData<Date?>()
    private val guestCount = MutableLiveData<Input<Int>>()
    private val budget = MutableLiveData<Input<Int>>()

    fun weddingDate(): MutableLiveData<Date?> = weddingDate

    fun guestCount(): MutableLiveData<Input<Int>> = guestCount

    fun budget(): MutableLiveData<Input<Int>> = budget
}
