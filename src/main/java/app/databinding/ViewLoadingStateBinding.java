/*
 * Holds direct references to the views of a loading-state card whose root is a BetterViewAnimator,
 * taken from a view tree that is already inflated. bind looks up each required child by id in a
 * fixed order and throws on the first one it cannot find, and getRoot returns the root animator.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.attrs.ViewIds;
import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;

public final class ViewLoadingStateBinding implements ViewBinding {

    public final BetterViewAnimator rootAnimator;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final StateCardErrorLayout errorLayout;

    public final DotsLoadingView loadingView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView descriptionText;

    /**
     * bind sets this field and rootAnimator to the same root view.
     */
    public final BetterViewAnimator viewAnimator;

    public ViewLoadingStateBinding(BetterViewAnimator rootAnimator,
                                   @NonNull AppCompatButton actionButton,
                                   @NonNull ConstraintLayout contentLayout,
                                   @NonNull StateCardErrorLayout errorLayout,
                                   @NonNull DotsLoadingView loadingView,
                                   @NonNull RecyclerView recyclerView,
                                   @NonNull TextView titleText,
                                   @NonNull TextView subtitleText,
                                   @NonNull TextView descriptionText,
                                   @NonNull BetterViewAnimator viewAnimator) {
        this.rootAnimator = rootAnimator;
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.errorLayout = errorLayout;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.viewAnimator = viewAnimator;
    }

    @NonNull
    public static ViewLoadingStateBinding bind(@NonNull View rootView) {
        // id always holds the id currently being looked up, so after a break it names the first
        // missing view.
        int id;
        // Any null lookup breaks out of this labeled block, and only a complete set of views
        // reaches the return.
        missingId:
        {
            id = ViewIds.actionButton;
            // findChildViewById searches the root's descendants for the id. A missing id or an
            // absent view both give null.
            AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.contentLayout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.errorLayout;
            StateCardErrorLayout errorLayout = (StateCardErrorLayout) ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }

            id = ViewIds.loadingView;
            DotsLoadingView loadingView = (DotsLoadingView) ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = ViewIds.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.titleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.subtitleText;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.descriptionText;
            TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            // the root view is also the view animator
            BetterViewAnimator viewAnimator = (BetterViewAnimator) rootView;

            // The cast throws ClassCastException if the root is not a BetterViewAnimator, whereas
            // missing children produce the NullPointerException below.
            return new ViewLoadingStateBinding((BetterViewAnimator) rootView, actionButton, contentLayout, errorLayout,
                    loadingView, recyclerView, titleText, subtitleText, descriptionText, viewAnimator);
        }
        // getResourceName turns the numeric id into its resource name for the message. This line
        // is reached only when one of the eight lookups returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public BetterViewAnimator getRoot() {
        // Returns the root animator that bind received as its rootView.
        return rootAnimator;
    }
}
