/*
 * Typed access to the views of the button-list layout, whose root is a FrameLayout. inflate builds
 * that layout and passes its root to bind. bind finds six children by id, wraps the list-section
 * and stub subtrees in their own bindings, and hands all of them to the constructor. The resulting
 * object only holds these references and does no further work.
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

import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import ui.home.binding.ListSectionBinding;
import ui.home.binding.StubBinding;

public final class ButtonListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /** Returns the root layout */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public final GPButton button;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ListSectionBinding section;

    @NonNull
    public final StubBinding stub;

    /**
     * Filled from the view with id ViewIds.listTitle, not from an id named text.
     */
    @NonNull
    public final TextView text;

    @NonNull
    public final LinearLayout layout;

    public ButtonListBinding(@NonNull FrameLayout rootView, @NonNull GPButton button, @NonNull LinearLayout layout, @NonNull ListSectionBinding section, @NonNull TextView text, @NonNull RecyclerView recyclerView, @NonNull StubBinding stub) {
        this.rootView = rootView;
        this.button = button;
        this.section = section;
        this.text = text;
        this.recyclerView = recyclerView;
        this.stub = stub;
        this.layout = layout;
    }

    @NonNull
    public static ButtonListBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id in id before searching, so the first lookup that returns null
        // breaks out of this block with id naming that view, and the later lookups are skipped.
        // Example: with container absent, button is found, id becomes ViewIds.container, and the
        // exception below names container.
        missingId:
        {
            id = ViewIds.button;
            GPButton button = (GPButton) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // Layout
            id = ViewIds.container;
            LinearLayout layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            id = ViewIds.listSection;
            View section = ViewBindings.findChildViewById(rootView, id);
            if (section == null) {
                break missingId;
            }
            // Runs only after the section view is found, and receives that subtree alone rather
            // than the whole layout.
            ListSectionBinding binding_section = ListSectionBinding.bind(section);

            id = ViewIds.listTitle;
            TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = ViewIds.list;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.stub;
            View stub = ViewBindings.findChildViewById(rootView, id);
            if (stub == null) {
                break missingId;
            }
            StubBinding binding_stub = StubBinding.bind(stub);

            // Throws ClassCastException if the view passed to bind is not a FrameLayout; each
            // child cast above fails the same way for a view of the wrong type.
            return new ButtonListBinding((FrameLayout) rootView, button, layout, binding_section, text, recyclerView, binding_stub);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ButtonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply layout parameters without attaching, and the root is
        // added by hand below, so bind always gets the layout root. parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(LayoutIds.buttonList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
