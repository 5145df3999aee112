/*
 * Abstract data-binding base for a menu item layout that holds the MenuItem to show and a click
 * listener as public variables, passing the runtime's constructor arguments straight to
 * ViewDataBinding.
 */
package app.databinding;

import androidx.databinding.ViewDataBinding;

import android.view.View;

import app.presentation.homescreen.callbacks.MenuItemCallback;
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuItem;

public abstract class MenuItemBindingBase extends ViewDataBinding {

    public MenuItem item;

    public MenuItemCallback.MenuItemClickListener itemHandler;

    public MenuItemBindingBase(final Object component, final View root, final int localFieldCount) {
        super(component, root, localFieldCount);
    }

}
