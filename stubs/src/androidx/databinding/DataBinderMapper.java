/*
 * Stand-in for androidx.databinding:databinding-runtime (not served by the registry): finds the
 * data-binding class of a layout. The app's build supplies DataBinderMapperImpl.
 */
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    /** The binding of the layout layoutId for a view inflated from it, or null if the layout has none. */
    public abstract ViewDataBinding getDataBinder(Object bindingComponent, View view, int layoutId);
}
