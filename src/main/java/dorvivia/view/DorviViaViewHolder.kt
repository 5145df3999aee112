/*
 * Shows one RecyclerView row with a title, subtitle and button label, and runs a stored callback
 * when its button is tapped. Text setters keep the value in a field and write it to the bound
 * view. The card constructor copies every card field and marks the row Success; a null card leaves
 * the row in Loading.
 */
package dorvivia.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dorvivia.view.DorviViaBinding
import app.ui.launcher.UiState
import elnoria.ElnoRiaCard

class DorviViaViewHolder(
    private val binding: DorviViaBinding
) : RecyclerView.ViewHolder(binding.root) {

    private var state: UiState = UiState.Loading
    private var title: String? = null
    private var subtitle: String? = null
    private var buttonTitle: String? = null
    private var onButtonClick: (() -> Unit)? = null

    init {
        // Attached once and reads onButtonClick at tap time, so a later setOnButtonClick takes
        // effect without rebinding, and a tap with no callback does nothing.
        binding.button.setOnClickListener { view ->
            handleClick(view)
        }
    }

    private fun handleClick(view: View) {
        onButtonClick?.invoke()
    }

    /** The guest layer card: the layer served with the home data, its button running the layer's action. */
    constructor(binding: DorviViaBinding, layer: ElnoRiaCard?) : this(binding) {
        layer?.let {
            setTitle(it.title)
            setSubtitle(it.subtitle)
            setButtonTitle(it.buttonTitle)
            setOnButtonClick(it.onButtonClick)
            setState(UiState.Success)
        }
    }

    fun setState(state: UiState) {
        this.state = state
        binding.stateView.setState(state)
    }

    fun setAction(action: (() -> Unit)?) {
        binding.actionView.setAction(action)
    }

    fun setTitle(value: String?) {
        this.title = value
        binding.titleText.text = value
    }

    fun setSubtitle(value: String?) {
        this.subtitle = value
        binding.subtitleText.text = value
    }

    fun setButtonTitle(value: String?) {
        this.buttonTitle = value
        binding.buttonTitleText.text = value
    }

    fun setOnButtonClick(action: (() -> Unit)?) {
        this.onButtonClick = action
    }
}
