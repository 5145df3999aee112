package survey2

import android.view.View

/** A click listener for survey controls; a subclass acts in onClicked. */
abstract class ClickAction : View.OnClickListener {

    abstract fun onClicked(v: View)

    override fun onClick(v: View) = onClicked(v)
}
