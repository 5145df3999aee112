package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import filters.expanded.model.FilterExpandedItem;
import app.resources.attrs.LayoutIds;
import filters.FiltersViewModel;

/**
 * Abstract binding for view_header. uiState, viewModel, isLoading and isEmpty hold the bound
 * variables next to the title view and divider.
 */
public abstract class ViewHeaderBinding extends ViewDataBinding {

    public final TextView titleView;

    public final View divider;

    public FilterExpandedItem uiState;

    public FiltersViewModel viewModel;

    public Boolean isLoading;

    public Boolean isEmpty;

    public ViewHeaderBinding(@Nullable Object bindingComponent, @NonNull View root, int id, TextView titleView, View divider) {
        super(bindingComponent, root, id);
        this.titleView = titleView;
        this.divider = divider;
    }

    /**
     * Uses the default bindingComponent to inflate the binding.
     *
     * @param inflater The LayoutInflater used to inflate the binding.
     * @return The newly inflated binding.
     */
    public static ViewHeaderBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the binding with the given binding component.
     *
     * @param inflater         The LayoutInflater used to inflate the view
     * @param bindingComponent The binding component to use
     * @return The newly created binding
     */
    @Deprecated
    public static ViewHeaderBinding inflateWithComponent(@NonNull LayoutInflater inflater,
                                                         @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false returns an unattached view. The cast holds only if
        // view_header's binding class is this one.
        return (ViewHeaderBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.view_header, null, false, bindingComponent);
    }
}
