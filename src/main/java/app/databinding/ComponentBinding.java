/*
 * Abstract binding base for the home messages sheet. The subclass finds each view and passes it to
 * this constructor, which keeps it in a public final field that screens use directly. The
 * subclass's setViewModel binds a HomeScreenViewModel. The base itself observes nothing and never
 * reads mViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import app.homescreen2.HomeScreenViewModel;

/**
 * Base of the home's messages sheet (bottomsheet_home_cards): its views, by the slots the
 * binding hands over, and the home view model it binds.
 */
public abstract class ComponentBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout cardLayout;
    @NonNull
    public final View anchorView;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final ImageView actionIcon;
    @NonNull
    public final ImageView badgeIcon;
    @NonNull
    public final TextView badgeText;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final RoundedImageView mainImage;
    @NonNull
    public final RecyclerView itemsRecyclerView;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final RoundedImageView secondaryImage;
    @NonNull
    public final RelativeLayout topBarLayout;
    /**
     * Null until a view model is set; the base never assigns it, so the subclass's setViewModel
     * decides what it holds.
     */
    @Nullable
    public HomeScreenViewModel mViewModel;

    /**
     * Arguments fill fields by position, so the caller must keep this order: swapping mainImage
     * and secondaryImage compiles but binds each to the other's view. localFieldCount tells
     * ViewDataBinding how many observed values the subclass uses.
     */
    public ComponentBinding(Object bindingComponent, View root, int localFieldCount,
            ConstraintLayout cardLayout, View anchorView, NestedScrollView scrollView, TextView actionText,
            ImageView actionIcon, ImageView badgeIcon, TextView badgeText, ConstraintLayout headerLayout,
            RoundedImageView mainImage, RecyclerView itemsRecyclerView, ImageView leftIcon, ImageView rightIcon,
            RoundedImageView secondaryImage, RelativeLayout topBarLayout) {
        // Java requires the super call before any field is assigned.
        super(bindingComponent, root, localFieldCount);
        this.cardLayout = cardLayout;
        this.anchorView = anchorView;
        this.scrollView = scrollView;
        this.actionText = actionText;
        this.actionIcon = actionIcon;
        this.badgeIcon = badgeIcon;
        this.badgeText = badgeText;
        this.headerLayout = headerLayout;
        this.mainImage = mainImage;
        this.itemsRecyclerView = itemsRecyclerView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.secondaryImage = secondaryImage;
        this.topBarLayout = topBarLayout;
    }

    /**
     * The annotation allows a null model; how the model is stored and bound is up to each
     * subclass.
     */
    public abstract void setViewModel(@Nullable HomeScreenViewModel viewModel);
}
