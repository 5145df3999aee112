package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import filters.expanded.model.FilterExpandedGroup;

/**
 * Base of the expanded-filters group title: the title view and the bound group.
 */
public abstract class TitleBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @Nullable
    public FilterExpandedGroup model;

    public TitleBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
    }
}
