/*
 * Binds a FrameLayout-rooted list screen with a LinearLayout container, a GPFilterBarView, a
 * RecyclerView, a GPButton and a header TextView. inflate creates it from LayoutIds.filterList and
 * calls bind. bind looks up each child by id and either builds the binding or throws a
 * NullPointerException naming the first view not found.
 */
package ui.home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravatec.android.lib.design_system.views.gpbutton.GPButton;
import com.bravatec.android.lib.design_system.views.gpfilterbar.GPFilterBarView;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

public final class FilterListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /** Returns the root layout */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public final GPFilterBarView filterBar;

    /**
     * Filled from ViewIds.actionButton.
     */
    @NonNull
    public final GPButton button;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Filled from ViewIds.header.
     */
    @NonNull
    public final TextView title;

    @NonNull
    public final LinearLayout layout;

    public FilterListBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layout, @NonNull GPFilterBarView filterBar, @NonNull RecyclerView recyclerView, @NonNull GPButton button, @NonNull TextView title) {
        this.rootView = rootView;
        this.layout = layout;
        this.filterBar = filterBar;
        this.recyclerView = recyclerView;
        this.button = button;
        this.title = title;
    }

    @NonNull
    public static FilterListBinding bind(@NonNull View rootView) {
        int id;
        // Lookups go container, filterBar, recyclerView, actionButton, header, and id is set
        // before each one, so a break leaves it on the first failure. Example: if everything is
        // found except header, id is ViewIds.header, and that resource's name ends the message.
        missingId:
        {
            id = ViewIds.container;
            LinearLayout layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            id = ViewIds.filterBar;
            GPFilterBarView filterBar = (GPFilterBarView) ViewBindings.findChildViewById(rootView, id);
            if (filterBar == null) {
                break missingId;
            }

            id = ViewIds.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.actionButton;
            GPButton button = (GPButton) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = ViewIds.header;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root must be a FrameLayout; otherwise this cast throws ClassCastException.
            return new FilterListBinding((FrameLayout) rootView, layout, filterBar, recyclerView, button, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FilterListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false. Attaching happens below only when asked, which needs
        // a non-null parent.
        View root = inflater.inflate(LayoutIds.filterList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
