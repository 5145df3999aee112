/*
 * References to a GPButton, a TextView and a RecyclerView under a LinearLayout root. The binding
 * is built by bind from a hierarchy that already exists; bind finds the three children by id in a
 * fixed order and fails on the first one absent.
 */
package ui.home.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravatec.android.lib.design_system.views.gpbutton.GPButton;

import app.resources2.ViewIds;

public final class ButtonRecyclerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /** Returns the root layout */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Found under ViewIds.action, not under an id named button.
     */
    @NonNull
    public final GPButton button;

    /**
     * Found under ViewIds.body.
     */
    @NonNull
    public final TextView text;

    @NonNull
    public final RecyclerView recyclerView;

    public ButtonRecyclerBinding(@NonNull LinearLayout rootView, @NonNull GPButton button, @NonNull TextView text, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.button = button;
        this.text = text;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static ButtonRecyclerBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = ViewIds.action;
            GPButton button = (GPButton) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = ViewIds.body;
            TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = ViewIds.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new ButtonRecyclerBinding((LinearLayout) rootView, button, text, recyclerView);
        }
        // Reached only through a break, when id holds the id of the first view not found. For
        // example, if action is found but body is not, id is ViewIds.body, and its resource name
        // goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
