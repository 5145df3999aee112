// Stand-in for the support library's ViewCompat (support-compat; its resources clash with
// androidx core's), with the members the sliding-up panel library calls, on the platform's View.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    protected ViewCompat() { }

    public static boolean canScrollHorizontally(View view, int direction) { return view.canScrollHorizontally(direction); }

    public static boolean canScrollVertically(View view, int direction) { return view.canScrollVertically(direction); }

    public static void postInvalidateOnAnimation(View view) { view.postInvalidateOnAnimation(); }

    public static void setTranslationY(View view, float value) { view.setTranslationY(value); }
}
