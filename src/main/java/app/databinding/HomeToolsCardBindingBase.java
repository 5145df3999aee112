/*
 * Abstract binding base for the home toolbar. The subclass passes each view it found into the
 * constructor, which keeps it in a public final field. The subclass implements two setters to bind
 * a LauncherViewModel and a HomeScreenViewModel. The base observes nothing itself.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import app.homescreen2.HomeScreenViewModel;
import app.ui.launcher.LauncherViewModel;

/**
 * Base of the home's toolbar (toolbar_home): its views, by the slots the binding hands over, and
 * the two view models it binds.
 */
public abstract class HomeToolsCardBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final ImageView menuIcon;
    @NonNull
    public final RoundedImageView countLabel;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView avatarView;
    @NonNull
    public final TextView titleText;
    /**
     * Both view models may be null and are set by separate setters, so either can be bound without
     * the other; this class never assigns them.
     */
    @Nullable
    public LauncherViewModel launcherViewModel;
    @Nullable
    public HomeScreenViewModel viewModel;

    /**
     * Arguments fill fields by position: avatarView and titleText are both TextViews, so swapping
     * them compiles but binds each to the other's view.
     */
    public HomeToolsCardBindingBase(Object bindingComponent, View root, int localFieldCount,
            ImageView backgroundImage, ImageView menuIcon, RoundedImageView countLabel, ConstraintLayout container,
            Toolbar toolbar, TextView avatarView, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.backgroundImage = backgroundImage;
        this.menuIcon = menuIcon;
        this.countLabel = countLabel;
        this.container = container;
        this.toolbar = toolbar;
        this.avatarView = avatarView;
        this.titleText = titleText;
    }

    public abstract void setLauncherViewModel(@Nullable LauncherViewModel launcherViewModel);

    public abstract void setViewModel(@Nullable HomeScreenViewModel viewModel);
}
