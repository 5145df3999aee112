/*
 * One binding class serves both item rows and group title rows. setVariable stores the row's item
 * and the filters view model, marks the binding dirty and requests a rebind. executeBindings then
 * fills the title, and for item rows also the tick and a click listener that sends taps through
 * the view model.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.resources.attrs.BR;
import filters.FiltersViewModel;
import filters.expanded.model.FilterExpandedGroup;
import filters.expanded.model.FilterExpandedItem;
import resources.R;

/**
 * The binding of the expanded filters screen's row layouts (item_filter and the group rows): the
 * row shows its item's or group's title, a chosen item is ticked, and tapping an item's row
 * chooses it or lets it go through the view model.
 */
public class FilterRowBinding extends ViewDataBinding {
    @NonNull
    public final TextView rowTitle;
    /**
     * Not marked NonNull because findViewById gives null in layouts without a rowCheck view, so
     * each use checks it first.
     */
    public final CheckBox rowCheck;
    private Object item;
    private FiltersViewModel viewModel;
    /**
     * Starts true so a new binding reports pending bindings before any variable is set.
     */
    private boolean dirty = true;

    public FilterRowBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        rowTitle = root.findViewById(R.id.rowTitle);
        rowCheck = root.findViewById(R.id.rowCheck);
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.item) {
            item = value;
        } else if (variableId == BR.viewModel) {
            viewModel = (FiltersViewModel) value;
        } else {
            // Ids other than item and viewModel return here without marking the binding dirty or
            // requesting a rebind.
            return variableId == BR.isLast || variableId == BR.isLocation;
        }
        dirty = true;
        requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Cleared before binding, so a variable set while this runs marks the binding dirty again.
        dirty = false;
        if (item instanceof FilterExpandedItem) {
            FilterExpandedItem filterItem = (FilterExpandedItem) item;
            rowTitle.setText(filterItem.getTitle());
            if (rowCheck != null) {
                // A null selected value counts as unticked.
                rowCheck.setChecked(Boolean.TRUE.equals(filterItem.getSelected()));
            }
            // The listener reads viewModel when tapped, so without a view model a tap does
            // nothing. After onItemClicked the tick is read again from the item, so it shows
            // whatever the view model left.
            getRoot().setOnClickListener(v -> {
                if (viewModel != null) {
                    viewModel.onItemClicked(filterItem);
                    if (rowCheck != null) {
                        rowCheck.setChecked(Boolean.TRUE.equals(filterItem.getSelected()));
                    }
                }
            });
        } else if (item instanceof FilterExpandedGroup) {
            // Group rows get only their title; an item of any other type binds nothing.
            rowTitle.setText(((FilterExpandedGroup) item).getTitle());
        }
    }
}
