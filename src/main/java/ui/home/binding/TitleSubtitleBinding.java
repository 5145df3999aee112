/*
 * Typed access to a LinearLayout holding two TextViews, found by ViewIds.label and
 * ViewIds.subtitle. HomeLinkCardsBinding calls bind once for each of its two item subtrees.
 */
package ui.home.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ViewIds;

public final class TitleSubtitleBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subTitle;

    public TitleSubtitleBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView subTitle) {
        this.rootView = rootView;
        this.title = title;
        this.subTitle = subTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleSubtitleBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Lookups are limited to the descendants of the rootView passed in, so two items with
            // the same ids each bind to their own views. A missing label is reported before a
            // missing subtitle.
            id = ViewIds.label;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.subtitle;
            TextView subTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a LinearLayout.
            return new TitleSubtitleBinding((LinearLayout) rootView, title, subTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
