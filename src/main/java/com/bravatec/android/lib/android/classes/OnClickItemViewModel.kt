/*
 * Relays item selections through a shared flow held by the ViewModel: selectItem launches a
 * coroutine in viewModelScope that emits the item, and collectors of onClickData receive it.
 */
package com.bravatec.android.lib.android.classes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class OnClickItemViewModel<T : Any> : ViewModel() {

    /**
     * Has no replay and no buffer, so emit suspends until every current collector receives the
     * item, and an item emitted when nobody collects is lost.
     */
    private val _onClickData = MutableSharedFlow<T>()

    val onClickData: SharedFlow<T>
        get() = _onClickData

    fun selectItem(item: T) {
        viewModelScope.launch {
            _onClickData.emit(item)
        }
    }
}
