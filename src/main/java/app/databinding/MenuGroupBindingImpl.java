/*
 * Data-binding implementation of a menu group row: it shows a MenuGroup's icon and title, tints an
 * indicator icon by the expanded state and hides that indicator when the submenu is null or empty.
 * dirtyFlags uses 0x1 for a new group and 0x2 for full invalidation; executeBindings() derives 0x4
 * to 0x80 on a local copy to choose colors and visibility. There are no observed fields, so
 * changes inside a MenuGroup are shown only when setGroup() is called again or the binding is
 * invalidated.
 */
package app.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import app.ui.views.ActionBindingAdapter;
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuGroup;
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuItem;
import resources.AttrIds;
import app.resources.attrs.BR;

public class MenuGroupBindingImpl extends MenuGroupBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because every view in the layout takes part in a binding expression, so none needs an
     * id mapping.
     */
    public static final SparseIntArray sViewsWithIds = null;

    public long dirtyFlags = -1L;

    /**
     * Root of the layout, bindings slot 0; icon is slot 1, passed to the superclass.
     */
    public final ConstraintLayout container;
    public final TextView titleView;
    public final ImageView iconView;

    public MenuGroupBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots, indices 0 to 3, matching the casts in the second constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public MenuGroupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, which is why onFieldChange() has nothing to handle.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
        );
        this.icon.setTag(null);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.iconView = (ImageView) bindings[3];
        this.iconView.setTag(null);
        setRootTag(root);
        // Runs last so the first executeBindings() sees 0x2 and applies every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns, so a pending 0x1 is replaced by 0x2; both fall inside the 0x3 mask read in
            // executeBindings().
            dirtyFlags = 0x2L;
        }
        requestRebind();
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns false for any variable id other than menuGroup.
        if (BR.menuGroup == variableId) {
            setGroup((MenuGroup) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setGroup(MenuGroup Group) {
        // Stores into the inherited menuGroup field that executeBindings() reads.
        this.menuGroup = Group;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.menuGroup);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No live data or observable fields are registered, so nothing here can request a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String groupTitleMenu = null;
        String groupIcon = null;
        boolean groupExpanded = false;
        boolean groupSubmenuJavaLangObjectNull = false;
        boolean groupSubmenuSizeInt0 = false;
        int groupExpandedExpandedColor = 0;
        int groupExpandedCollapsedColor = 0;
        int groupExpandedExpandedColorCollapsedColor = 0;
        int groupSubmenuEmptyViewGONEViewVISIBLE = 0;
        List<MenuItem> groupSubmenu = null;
        MenuGroup group = menuGroup;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null group, title and icon stay null, expanded stays false and the
                // submenu stays null, which leads to the collapsed tint and a GONE indicator.
                if (group != null) {
                    // read group.getTitleMenu()
                    groupTitleMenu = group.getTitleMenu();
                    // read group.getIcon()
                    groupIcon = group.getIcon();
                    // read group.isExpanded()
                    groupExpanded = group.isExpanded();
                    // read group.getSubmenu()
                    groupSubmenu = group.getSubmenu();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    // 0x20 marks expanded and 0x10 collapsed; only one of the two is set per pass,
                    // and they pick the color below.
                    if(groupExpanded) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // read group.getSubmenu() == null
                groupSubmenuJavaLangObjectNull = (groupSubmenu) == (null);
                if((dirtyFlags & 0x3L) != 0) {
                    // 0x80 marks a null submenu and 0x40 a non-null one; the size check below runs
                    // only under 0x40.
                    if(groupSubmenuJavaLangObjectNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
        }
        // read group.getSubmenu().size() == 0, needed only when the submenu is not null
        groupSubmenuSizeInt0 = (dirtyFlags & 0x40L) != 0 && (groupSubmenu == null || groupSubmenu.size() == 0);
        // Outside the 0x3 block both colors stay 0, but then no view is updated either.
        groupExpandedExpandedColor = (dirtyFlags & 0x20L) != 0 ? AttrIds.expandedColor : 0;
        groupExpandedCollapsedColor = (dirtyFlags & 0x10L) != 0 ? AttrIds.collapsedColor : 0;

        if ((dirtyFlags & 0x3L) != 0) {
                // read group.isExpanded() ? AttrIds.expandedColor : AttrIds.collapsedColor
                groupExpandedExpandedColorCollapsedColor = groupExpanded ? groupExpandedExpandedColor : groupExpandedCollapsedColor;

                // Null and empty submenus are treated the same, so in both cases the indicator is
                // removed from layout with GONE.
                boolean groupSubmenuEmpty = groupSubmenuJavaLangObjectNull || groupSubmenuSizeInt0;
                if((dirtyFlags & 0x3L) != 0) {
                    if(groupSubmenuEmpty) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

                    // read submenu empty ? View.GONE : View.VISIBLE
                    groupSubmenuEmptyViewGONEViewVISIBLE = (groupSubmenuEmpty) ? View.GONE : View.VISIBLE;
        }
        // All four views are applied together on any change to the group or full invalidation.
        if ((dirtyFlags & 0x3L) != 0) {
            ActionBindingAdapter.setIcon(this.icon, groupIcon);
            TextViewBindingAdapter.setText(this.titleView, groupTitleMenu);
            ActionBindingAdapter.setIconTint(this.iconView, groupExpandedExpandedColorCollapsedColor);
            this.iconView.setVisibility(groupSubmenuEmptyViewGONEViewVISIBLE);
        }
    }
}
