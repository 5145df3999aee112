/*
 * Shows the title of a FilterExpandedGroup model in a single text view. setModel stores the model,
 * marks bit 0x1 and requests a rebind. executeBindings takes the dirty bits under a lock; if the
 * model bit or the 0x2 full-refresh bit is set, it writes the model's title, or null when there is
 * no model, to titleText. No LiveData is observed, so the text changes only when the model is
 * replaced or the binding is invalidated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import filters.expanded.model.FilterExpandedGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import app.resources.attrs.BR;

public class TitleBinding extends TitleBaseBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ConstraintLayout mboundView0;
    public long mDirtyFlags = -1L;

    public TitleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 is the root layout and index 1 the title text. No views are mapped by
        // ID.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public TitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observable fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.titleText.setTag((Object)null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag((Object)null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit and 0x1 the model bit; executeBindings checks both
                // with the 0x3 mask.
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return false
                || (mDirtyFlags != 0);
        }
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any variable other than filterExpandedGroup is rejected with false.
        if (BR.filterExpandedGroup == variableId) {
            setModel((FilterExpandedGroup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable FilterExpandedGroup Model) {
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.filterExpandedGroup);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidXDatabindingViewDataBindingSafeUnboxModelGetTitle = null;
        // The model is read through the ExpandableGroup type, so the text comes from that type's
        // getTitle.
        ExpandableGroup model = this.model;
        if ((dirtyFlags & 0x3L) != 0) {
            androidXDatabindingViewDataBindingSafeUnboxModelGetTitle = (model) != (null) ? model.getTitle() : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, androidXDatabindingViewDataBindingSafeUnboxModelGetTitle);
        }
    }
}
