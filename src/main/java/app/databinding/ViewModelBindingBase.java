/*
 * Abstract data-binding base exposing a deals view model and a launcher view model as public
 * variables for subclasses to render.
 */
package app.databinding;

import androidx.databinding.ViewDataBinding;

import android.view.View;

import deals.viewmodel.DealsViewModel;
import app.ui.launcher.LauncherViewModel;

public abstract class ViewModelBindingBase extends ViewDataBinding {

    public DealsViewModel viewModel;

    public LauncherViewModel listener;

    public ViewModelBindingBase(final Object component, final View root, final int localFieldCount) {
        super(component, root, localFieldCount);
    }

}
