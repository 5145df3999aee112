/*
 * Wraps a FrameLayout root around one HomeScreenBasicBanner. inflate creates the layout from
 * LayoutIds.homeBasicBanner and calls bind. bind finds the banner by ViewIds.basicBanner and
 * builds the binding, or throws a NullPointerException naming that id when the banner is absent.
 */
package ui.home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.wellavik.planner.multi.home.presentation.views.HomeScreenBasicBanner;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

public final class HomeBasicBannerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /** Returns the root layout */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public final HomeScreenBasicBanner banner;

    public HomeBasicBannerBinding(@NonNull FrameLayout rootView, @NonNull HomeScreenBasicBanner banner) {
        this.rootView = rootView;
        this.banner = banner;
    }

    @NonNull
    public static HomeBasicBannerBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup the block can only break on basicBanner, so the message always
        // names that view.
        missingId:
        {
            id = ViewIds.basicBanner;
            HomeScreenBasicBanner banner = (HomeScreenBasicBanner) ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a FrameLayout.
            return new HomeBasicBannerBinding((FrameLayout) rootView, banner);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static HomeBasicBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.homeBasicBanner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
