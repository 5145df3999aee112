package app.databinding;

import android.view.View;

import deals.viewmodel.DealsViewModel;
import app.ui.launcher.LauncherViewModel;

/**
 * Shared base holding the deals view model and the launcher listener; both start null.
 */
public abstract class ViewModelBindingBase extends u4.p_2 {

    public DealsViewModel viewModel;

    public LauncherViewModel listener;

    public ViewModelBindingBase(final Object component, final View root, final int localFieldCount) {
        super(component, root, localFieldCount);
    }

}
