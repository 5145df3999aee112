/*
 * Data binding for a menu row: it shows a MenuItem's title in a TextView and, when the row root is
 * clicked, passes the item's type, URL and tracking parameters to a MenuItemClickListener. Setters
 * store a variable, set a bit in mDirtyFlags under the object lock and request a rebind.
 * executeBindings then copies and clears those bits under the same lock and updates only the views
 * whose inputs changed.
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

import app.databinding.generated.callback.ClickCallback;
import app.presentation.homescreen.callbacks.MenuItemCallback;
import app.resources.attrs.BR;
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuItem;

public class MenuItemBinding extends MenuItemBindingBase implements ClickCallback.ClickCallbackListener {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits: 0x1 callback set, 0x2 item set, 0x4 full invalidation. The field starts at -1 (all
     * bits set), but the constructor's invalidateAll replaces that with 0x4.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout mboundView0;
    @NonNull
    public final TextView titleView;
    // listeners
    @NonNull
    public final View.OnClickListener clickListener;

    public MenuItemBinding(@Nullable DataBindingComponent bindingComponent,
                           @NonNull View root) {
        // mapBindings gathers the 2 bound views into an array: index 0 is the root
        // ConstraintLayout and index 1 is the title view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public MenuItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x4 alone is enough because executeBindings tests it both
            // for attaching the listener and for setting the title.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered here (local field count 0), so a change report never
        // marks anything dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns false for any other variable id, so the caller can tell that the variable does
        // not belong to this layout.
        if (BR.callback == variableId) {
            setCallback((MenuItemCallback.MenuItemClickListener) variable);
        }
        else if (BR.item == variableId) {
            setItem((MenuItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCallback(@Nullable MenuItemCallback.MenuItemClickListener Callback) {
        this.itemHandler = Callback;
        synchronized (this) {
            // No view depends on bit 0x1 in executeBindings; the handler is read when a click
            // happens, so a new callback takes effect without any view update.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.callback);
        super.requestRebind();
    }

    public void setItem(@Nullable MenuItem Item) {
        this.item = Item;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        MenuItemCallback.MenuItemClickListener itemHandler = this.itemHandler;
        MenuItem item = this.item;
        // A click is dropped while either the handler or the item is null, for example before
        // setItem has been called.
        if (itemHandler != null && item != null) {
            itemHandler.onMenuItemClick(item.getType(), item.getUrl(), item.getTrackingParams());
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        MenuItem item = this.item;
        // Mask 0x6 means item set or full invalidation. For example, a lone setItem leaves
        // dirtyFlags at 0x2, which updates the title but does not reattach the click listener.
        long titleFlags = dirtyFlags & 0x6L;
        // A null item yields null text, which clears the title view.
        String itemTitle = titleFlags != 0L && item != null ? item.getTitle() : null;
        if ((dirtyFlags & 0x4L) != 0L) {
            // The listener is one final object, so it is attached only on full invalidation and
            // later rebinds leave it in place.
            this.mboundView0.setOnClickListener(this.clickListener);
        }
        if (titleFlags != 0L) {
            this.titleView.setText(itemTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }
}
