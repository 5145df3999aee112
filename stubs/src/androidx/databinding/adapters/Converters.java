/*
 * Stand-in for androidx.databinding:databinding-adapters (not served by the registry): the value
 * converters that the app's data-binding classes call.
 */
package androidx.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

public final class Converters {
    private Converters() {
    }

    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
