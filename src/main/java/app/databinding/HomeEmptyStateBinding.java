/*
 * Binds the empty-state layout to typed references for its button, its icon and two text views,
 * with the root used as a LinearLayoutCompat. inflate builds the tree from the layout resource,
 * optionally adds it to a parent, and passes the root to bind. bind resolves the four children in
 * a fixed order and fails on the first one that cannot be found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.attrs.LayoutIds;
import app.resources.attrs.ViewIds;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HomeEmptyStateBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootLayout;
    @NonNull
    public final AppCompatButton actionButton;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView descriptionText;

    public HomeEmptyStateBinding(@NonNull LinearLayoutCompat rootLayout, @NonNull AppCompatButton actionButton, @NonNull ImageView iconView, @NonNull TextView titleText, @NonNull TextView descriptionText) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootLayout;
    }

    @NonNull
    public static HomeEmptyStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the layout root is returned; attaching is done separately, so
        // bind always receives the root and not the parent.
        View root = inflater.inflate(LayoutIds.homeEmptyState, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeEmptyStateBinding bind(@NonNull View rootView) {
        int id;
        // id records the lookup in progress; a break leaves it naming the missing view for the
        // error after the block.
        missingId:
        {
            id = ViewIds.actionButton;
            AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.iconView;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ViewIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.descriptionText;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed; the root must be a LinearLayoutCompat or
            // this cast throws.
            return new HomeEmptyStateBinding((LinearLayoutCompat) rootView, actionButton, iconView, titleText, descriptionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException carrying the resource name; for
        // example, an absent title view names the titleText id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
