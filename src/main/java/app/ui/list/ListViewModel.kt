package app.ui.list

import androidx.lifecycle.ViewModel

/** Holds the items a list screen was opened with (handed in as the definition's parameter). */
class ListViewModel(val items: List<Any>) : ViewModel(), ListContract
