/*
 * Holds a ConstraintLayout-rooted layout's Barrier, two text views, two GPLink views, a caption
 * and a ViewStub. The binding is built by bind from a view that already exists. bind looks up the
 * seven children by id in a fixed order and throws a NullPointerException naming the first one not
 * found.
 */
package ui.home.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravatec.android.lib.design_system.views.gplink.GPLink;

import app.resources2.ViewIds;

public final class ConstraintBarrierBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final TextView caption;

    @NonNull
    public final GPLink link;

    /**
     * Filled from ViewIds.body.
     */
    @NonNull
    public final TextView subTitle;

    /**
     * Filled from ViewIds.heading.
     */
    @NonNull
    public final TextView title;

    @NonNull
    public final GPLink secondaryLink;

    /**
     * Holds the ViewStub itself, not the view it inflates. bind has to run while the stub is still
     * in place, because once it has been inflated the chipStub lookup no longer returns the stub.
     */
    @NonNull
    public final ViewStub gpChipStatus;

    /**
     * title, subTitle and caption share the TextView type, and link and secondaryLink share
     * GPLink, so the compiler cannot catch a swapped argument. bind passes them in this parameter
     * order.
     */
    public ConstraintBarrierBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier, @NonNull TextView title, @NonNull TextView subTitle, @NonNull GPLink link, @NonNull GPLink secondaryLink, @NonNull TextView caption, @NonNull ViewStub gpChipStatus) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.caption = caption;
        this.link = link;
        this.subTitle = subTitle;
        this.title = title;
        this.secondaryLink = secondaryLink;
        this.gpChipStatus = gpChipStatus;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConstraintBarrierBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The barrier is looked up first, so its absence is reported before that of any text
            // or link view.
            id = ViewIds.barrier;
            Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = ViewIds.heading;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.body;
            TextView subTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }

            id = ViewIds.link;
            GPLink link = (GPLink) ViewBindings.findChildViewById(rootView, id);
            if (link == null) {
                break missingId;
            }

            id = ViewIds.secondaryLink;
            GPLink secondaryLink = (GPLink) ViewBindings.findChildViewById(rootView, id);
            if (secondaryLink == null) {
                break missingId;
            }

            id = ViewIds.caption;
            TextView caption = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            id = ViewIds.chipStub;
            ViewStub gpChipStatus = (ViewStub) ViewBindings.findChildViewById(rootView, id);
            if (gpChipStatus == null) {
                break missingId;
            }

            return new ConstraintBarrierBinding((ConstraintLayout) rootView, barrier, title, subTitle, link, secondaryLink, caption, gpChipStatus);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
