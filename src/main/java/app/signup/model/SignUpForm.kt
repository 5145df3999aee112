package app.signup.model

import androidx.lifecycle.MutableLiveData
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country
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

    private val name = MutableLiveData<String>()
    private val partnerName = MutableLiveData<String>()
    private val country = MutableLiveData<Country>()
    private val city = MutableLiveData<City?>()
    private val weddingDate = MutableLiveData<Date?>()
    private val guestCount = MutableLiveData<Input<Int>>()
    private val budget = MutableLiveData<Input<Int>>()

    fun name(): MutableLiveData<String> = name

    fun partnerName(): MutableLiveData<String> = partnerName

    fun country(): MutableLiveData<Country> = country

    fun city(): MutableLiveData<City?> = city

    fun weddingDate(): MutableLiveData<Date?> = weddingDate

    fun guestCount(): MutableLiveData<Input<Int>> = guestCount

    fun budget(): MutableLiveData<Input<Int>> = budget
}
