package cards

import android.view.View

/** What the card tests share: laying out a card's views as on a phone. */
object CardTestSupport {
    fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, 2000, view.measuredHeight)
    }
}
