/*
 * Abstract data-binding base holding a title TextView and a nullable FiltersViewModel presenter
 * variable; its constructor passes the binding component, root and observed-field count on to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import filters.FiltersViewModel;

public abstract class OfferBindingBase extends ViewDataBinding {
    // views
    @NonNull
    public final TextView titleView;
    // variables
    @Nullable
    public FiltersViewModel presenter;

    public OfferBindingBase(Object bindingComponent, View root, int localFieldCount, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
    }
}
