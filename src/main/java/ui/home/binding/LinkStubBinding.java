/*
 * Holds a ConstraintLayout-rooted view's GPLink, TextView and ViewStub. The binding is built by
 * bind from an existing hierarchy. bind looks up action, body and chipStub in that order and
 * throws a NullPointerException naming the first absent one.
 */
package ui.home.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravatec.android.lib.design_system.views.gplink.GPLink;

import app.resources2.ViewIds;

public final class LinkStubBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final GPLink link;

    @NonNull
    public final TextView subTitle;

    /**
     * Keeps the ViewStub, not what it inflates, so bind must run while the stub is still in the
     * hierarchy. Once the stub is inflated, the chipStub lookup no longer returns it.
     */
    @NonNull
    public final ViewStub gpChipStatus;

    public LinkStubBinding(@NonNull ConstraintLayout rootView, @NonNull GPLink link, @NonNull TextView subTitle, @NonNull ViewStub gpChipStatus) {
        this.rootView = rootView;
        this.link = link;
        this.subTitle = subTitle;
        this.gpChipStatus = gpChipStatus;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinkStubBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = ViewIds.action;
            GPLink link = (GPLink) ViewBindings.findChildViewById(rootView, id);
            if (link == null) {
                break missingId;
            }

            // The body id fills subTitle, as in ConstraintBarrierBinding.
            id = ViewIds.body;
            TextView subTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }

            id = ViewIds.chipStub;
            ViewStub gpChipStatus = (ViewStub) ViewBindings.findChildViewById(rootView, id);
            if (gpChipStatus == null) {
                break missingId;
            }

            return new LinkStubBinding((ConstraintLayout) rootView, link, subTitle, gpChipStatus);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
