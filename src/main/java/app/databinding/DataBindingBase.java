/*
 * Abstract binding base for the home profile header. A subclass passes in each view it found, and
 * the constructor keeps it in a public final field that callers reach directly. The subclass
 * implements setViewModel to bind a HomeScreenViewModel. Nothing in this class observes data or
 * reads the view model.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import app.homescreen2.HomeScreenViewModel;

/**
 * Base of the home's profile header (view_profile_home): its views, by the slots the binding
 * hands over, and the home view model it binds.
 */
public abstract class DataBindingBase extends ViewDataBinding {
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final Space spaceTop;
    @NonNull
    public final AppCompatButton backButton7;
    @NonNull
    public final AppCompatButton favoriteIcon;
    @NonNull
    public final AppCompatButton backButton8;
    @NonNull
    public final RoundedImageView favoriteButton;
    @NonNull
    public final Space spaceEnd;
    @NonNull
    public final ImageView sendMessageImage;
    @NonNull
    public final View reportButton;
    @NonNull
    public final RoundedImageView viewPhotosButton;
    @NonNull
    public final Space spaceBottom;
    /**
     * Nullable, and no code in this class sets it, so it holds only what the subclass's
     * setViewModel stores.
     */
    @Nullable
    public HomeScreenViewModel viewModel;

    /**
     * Parameter order fixes which view fills which field: swapping backButton7 and backButton8, or
     * favoriteButton and viewPhotosButton, compiles but binds the wrong view. localFieldCount goes
     * to ViewDataBinding unchanged.
     */
    public DataBindingBase(Object bindingComponent, View root, int localFieldCount, Guideline guideline,
            ImageView backgroundImage, Space spaceTop, AppCompatButton backButton7, AppCompatButton favoriteIcon,
            AppCompatButton backButton8, RoundedImageView favoriteButton, Space spaceEnd, ImageView sendMessageImage,
            View reportButton, RoundedImageView viewPhotosButton, Space spaceBottom) {
        super(bindingComponent, root, localFieldCount);
        this.guideline = guideline;
        this.backgroundImage = backgroundImage;
        this.spaceTop = spaceTop;
        this.backButton7 = backButton7;
        this.favoriteIcon = favoriteIcon;
        this.backButton8 = backButton8;
        this.favoriteButton = favoriteButton;
        this.spaceEnd = spaceEnd;
        this.sendMessageImage = sendMessageImage;
        this.reportButton = reportButton;
        this.viewPhotosButton = viewPhotosButton;
        this.spaceBottom = spaceBottom;
    }

    /**
     * The annotation allows a null model.
     */
    public abstract void setViewModel(@Nullable HomeScreenViewModel viewModel);
}
