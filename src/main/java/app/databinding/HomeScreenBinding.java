/*
 * Binds a home-screen layout whose root is a BetterViewAnimator holding a content area, an error
 * layout and a loading view, plus a list, tabs, a title and a subtitle. bind resolves seven
 * children by ID in a fixed order and stops at the first missing one with a NullPointerException
 * naming it. There is no inflate method here, so callers inflate the layout themselves and pass
 * its root to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import app.resources.attrs.ViewIds;
import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;

public final class HomeScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final StateCardErrorLayout errorLayout;

  @NonNull
  public final DotsLoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * rootView and viewAnimator end up as the same object: bind casts the root once for each field.
   */
  @NonNull
  public final BetterViewAnimator rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final BetterViewAnimator viewAnimator;

  /**
   * Arguments are positional, and titleView comes before subtitleView here even though the fields
   * list subtitleView first, so callers must follow this parameter order.
   */
  public HomeScreenBinding(@NonNull BetterViewAnimator rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull StateCardErrorLayout errorLayout,
      @NonNull DotsLoadingView loadingView, @NonNull RecyclerView recyclerView,
      @NonNull TabLayout tabLayout, @NonNull TextView titleView, @NonNull TextView subtitleView,
      @NonNull BetterViewAnimator viewAnimator) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.errorLayout = errorLayout;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.viewAnimator = viewAnimator;
  }

  @Override
  @NonNull
  public BetterViewAnimator getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeScreenBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the ID being looked up, so a break out of this block reports the first child that
    // was not found.
    missingId: {
      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.errorLayout;
      StateCardErrorLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = ViewIds.loadingView;
      DotsLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ViewIds.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.subtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // The root doubles as the view animator, so it needs no ID lookup and can never trigger the
      // missing-view error. A root of another type fails with ClassCastException instead.
      BetterViewAnimator viewAnimator = (BetterViewAnimator) rootView;

      return new HomeScreenBinding((BetterViewAnimator) rootView, contentLayout, errorLayout,
          loadingView, recyclerView, tabLayout, titleView, subtitleView, viewAnimator);
    }
    // Reached only through a break, when id holds the first child ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
