/*
 * loadExpenses starts a load whose states are published on viewState.
 */
package expenses.presentation

import androidx.lifecycle.LiveData

import com.bravatec.android.lib.base.classes.ViewState

interface ExpensesView {

    fun loadExpenses()

    val viewState: LiveData<ViewState>
}
