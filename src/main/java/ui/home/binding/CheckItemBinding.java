/*
 * Collects the views of a ConstraintLayout-rooted row: a CheckView, three title texts, a
 * LinearLayout text container and a caption. inflate creates the row from LayoutIds.checkItem and
 * calls bind. bind looks up the six children by id in a fixed order and passes them to the
 * constructor, or throws a NullPointerException naming the first missing one.
 */
package ui.home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.wellavik.planner.ui.views.check.CheckView;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

public final class CheckItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /** Returns the root layout */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public final CheckView check;

    /**
     * Filled from ViewIds.extraText.
     */
    @NonNull
    public final TextView caption;

    /**
     * firstTitle, secondTitle and thirdTitle come from ViewIds.firstText, secondText and
     * thirdText, in that order.
     */
    @NonNull
    public final TextView firstTitle;

    @NonNull
    public final TextView secondTitle;

    @NonNull
    public final TextView thirdTitle;

    /**
     * Filled from ViewIds.textContainer.
     */
    @NonNull
    public final LinearLayout layout;

    /**
     * Four parameters are TextViews. bind must pass check, the three titles in order, layout and
     * then caption, because a swap among the TextViews compiles but wires the wrong view.
     */
    public CheckItemBinding(@NonNull ConstraintLayout rootView, @NonNull CheckView check, @NonNull TextView firstTitle, @NonNull TextView secondTitle, @NonNull TextView thirdTitle, @NonNull LinearLayout layout, @NonNull TextView caption) {
        this.rootView = rootView;
        this.check = check;
        this.caption = caption;
        this.firstTitle = firstTitle;
        this.secondTitle = secondTitle;
        this.thirdTitle = thirdTitle;
        this.layout = layout;
    }

    @NonNull
    public static CheckItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = ViewIds.check;
            CheckView check = (CheckView) ViewBindings.findChildViewById(rootView, id);
            if (check == null) {
                break missingId;
            }

            id = ViewIds.firstText;
            TextView firstTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstTitle == null) {
                break missingId;
            }

            id = ViewIds.secondText;
            TextView secondTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondTitle == null) {
                break missingId;
            }

            id = ViewIds.thirdText;
            TextView thirdTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (thirdTitle == null) {
                break missingId;
            }

            id = ViewIds.textContainer;
            LinearLayout layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            id = ViewIds.extraText;
            TextView caption = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            // ClassCastException results if rootView is not a ConstraintLayout, or if a child
            // found by id has another type.
            return new CheckItemBinding((ConstraintLayout) rootView, check, firstTitle, secondTitle, thirdTitle, layout, caption);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CheckItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and adding the root afterwards keeps bind working on the row
        // itself. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.checkItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
