/*
 * Binds the ten required child views of a my-vendors row to typed fields. bind looks each one up
 * by id, in a fixed order, into an array and fails on the first one missing; the private
 * constructor then casts each slot to its field by position. inflate builds the row without
 * attaching it, adds it to the parent only when asked, then calls bind.
 */
package ui.home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

/**
 * Binds a row of the my-vendors list: the vendor's image and category icon, the title, the
 * to-book label, the favourites footer with its browse link, and the end icon.
 */
public final class VendorItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView categoryIcon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView lblToBook;

    @NonNull
    public final LinearLayout extraContainer;

    @NonNull
    public final ImageView heart;

    @NonNull
    public final TextView interpunct;

    @NonNull
    public final TextView counter;

    @NonNull
    public final TextView browse;

    @NonNull
    public final ImageView endIcon;

    /**
     * Slot i must hold the view for the i-th id in bind's array; reordering either side casts the
     * wrong view or throws ClassCastException.
     */
    private VendorItemBinding(@NonNull LinearLayout rootView, @NonNull View[] views) {
        this.rootView = rootView;
        this.image = (ImageView) views[0];
        this.categoryIcon = (ImageView) views[1];
        this.title = (TextView) views[2];
        this.lblToBook = (TextView) views[3];
        this.extraContainer = (LinearLayout) views[4];
        this.heart = (ImageView) views[5];
        this.interpunct = (TextView) views[6];
        this.counter = (TextView) views[7];
        this.browse = (TextView) views[8];
        this.endIcon = (ImageView) views[9];
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VendorItemBinding bind(@NonNull View rootView) {
        int[] ids = {ViewIds.image, ViewIds.categoryIcon, ViewIds.title, ViewIds.lblToBook,
            ViewIds.extraContainer, ViewIds.heart, ViewIds.interpunct, ViewIds.counter,
            ViewIds.browse, ViewIds.endIcon};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // The name is looked up only on failure, so the exception names the resource of
                // the missing view.
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // The root must itself be a LinearLayout, or this cast throws.
        return new VendorItemBinding((LinearLayout) rootView, views);
    }

    @NonNull
    public static VendorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets it supply layout params while the add stays under
        // this method's control; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.myVendorItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
