/*
 * Binds the home cards layout to typed view references. inflate builds the view tree from the
 * layout resource and passes its root to bind. bind looks up four required children by id and
 * casts the root to the animator type. The first child that cannot be found stops the lookup and
 * raises an exception naming that id's resource. The resulting object holds only these references
 * and keeps no other state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.attrs.LayoutIds;
import app.resources.attrs.ViewIds;
import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HomeCardsBinding implements ViewBinding {
    @NonNull
    public final BetterViewAnimator rootAnimator;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final StateCardErrorLayout errorLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final DotsLoadingView loadingView;
    // Same object as rootAnimator, because bind passes the root view for both constructor
    // arguments.
    @NonNull
    public final BetterViewAnimator animator;

    public HomeCardsBinding(@NonNull BetterViewAnimator rootAnimator, @NonNull RelativeLayout container, @NonNull StateCardErrorLayout errorLayout, @NonNull RecyclerView recyclerView, @NonNull DotsLoadingView loadingView, @NonNull BetterViewAnimator animator) {
        this.rootAnimator = rootAnimator;
        this.container = container;
        this.errorLayout = errorLayout;
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
        this.animator = animator;
    }

    @Override
    @NonNull
    public BetterViewAnimator getRoot() {
        return rootAnimator;
    }

    @NonNull
    public static HomeCardsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is built without parent layout params and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeCardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout root itself; parent,
        // when given, still supplies layout params during inflation.
        View root = inflater.inflate(LayoutIds.homeCards, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeCardsBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each failed lookup breaks out while id still holds the id that was not
        // found, so the code after the block can name it; success returns from inside the block.
        missingId:
        {
            id = ViewIds.container;
            RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ViewIds.errorLayout;
            StateCardErrorLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }

            id = ViewIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.loadingView;
            DotsLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // The root must itself be a BetterViewAnimator, or this cast throws
            // ClassCastException.
            BetterViewAnimator animator = (BetterViewAnimator) rootView;
            return new HomeCardsBinding((BetterViewAnimator) rootView, container, errorLayout, recyclerView, loadingView, animator);
        }
        // Turns the numeric id into its full resource name, of the form package:type/entry, for
        // the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
