/*
 * Data binding for a card header whose root is a ConstraintLayout with one mapped message text
 * view. It accepts a FiltersViewModel through setVariable or setViewModel and stores it.
 * executeBindings() writes nothing to the views and onFieldChange observes nothing, so the only
 * state that changes between passes is the dirty flag.
 */
package app.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import filters.FiltersViewModel;
import app.resources.attrs.BR;
import app.resources.attrs.ViewIds;

public class CardHeaderBinding extends OfferBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps the message text's id to slot 1 of the bindings array; slot 0 holds the root layout.
     */
    public static final SparseIntArray viewIdsMap = new SparseIntArray();

    static {
        viewIdsMap.put(ViewIds.messageText, 1);
    }

    /**
     * -1 sets every bit, so hasPendingBindings() reports pending work until the first executeBindings() clears it.
     */
    public long dirtyFlags = -1;
    public final ConstraintLayout rootLayout;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value makes hasPendingBindings() true, and executeBindings() only
            // clears it, so the exact bit does not matter.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((FiltersViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable FiltersViewModel Viewmodel) {

        // Stores into the inherited presenter field without setting a dirty bit or requesting a
        // rebind.
        this.presenter = Viewmodel;

    }

    @Override
    public void executeBindings() {

        synchronized (this) {
            dirtyFlags = 0;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public CardHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 for the root layout and 1 for the message text, which the second
        // constructor passes up to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, viewIdsMap));
    }
    public CardHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
    , (TextView) bindings[1]
       );


        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Marks the binding dirty and asks for the first pass once the views are in place.
        invalidateAll();
    }
}
