package app.ui.views

/** The search field of a search screen; its [Listener] hears each change of the typed text. */
interface SearchInputView {

    interface Listener {
        fun onTextChanged(newText: String?)
    }
}
