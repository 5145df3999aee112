package survey2

import android.view.View

/** A click listener for survey controls; a subclass acts in onClicked or in handleClick. */
abstract class ClickAction : View.OnClickListener {

    open fun onClicked(v: View) {}

    open fun handleClick(view: View?) {}

    override fun onClick(v: View) {
        onClicked(v)
        handleClick(v)
    }
}
