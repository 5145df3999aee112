package app.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;
import app.resources.attrs.ViewIds;

/**
 * Binds the list screen; the root is a BetterViewAnimator and is also exposed as viewAnimator.
 */
public final class ListScreenBinding implements ViewBinding {
  public final BetterViewAnimator rootView;

  public final AppCompatButton primaryButton;

  public final AppCompatButton secondaryButton;

  public final ConstraintLayout contentLayout;

  public final StateCardErrorLayout errorLayout;

  public final DotsLoadingView loadingView;

  public final RecyclerView recyclerView;

  public final TabLayout tabLayout;

  public final TextView titleView;

  public final TextView subtitleView;

  public final BetterViewAnimator viewAnimator;

  public ListScreenBinding(BetterViewAnimator rootView,
      AppCompatButton primaryButton, AppCompatButton secondaryButton,
      ConstraintLayout contentLayout, StateCardErrorLayout errorLayout,
      DotsLoadingView loadingView, RecyclerView recyclerView,
      TabLayout tabLayout, TextView titleView, TextView subtitleView,
      BetterViewAnimator viewAnimator) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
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
  public BetterViewAnimator getRoot() {
    return rootView;
  }

  /**
   * Each lookup sets id first, so a break leaves it naming the missing view; lookups follow field
   * order and stop at the first null.
   */
  public static ListScreenBinding bind(View rootView) {
    // Holds the id being looked up, so a missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.primaryButton;
      AppCompatButton primaryButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ViewIds.secondaryButton;
      AppCompatButton secondaryButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.errorLayout;
      StateCardErrorLayout errorLayout = (StateCardErrorLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = ViewIds.loadingView;
      DotsLoadingView loadingView = (DotsLoadingView) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ViewIds.titleView;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.subtitleView;
      TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // The root is not looked up; it must itself be a BetterViewAnimator or the cast throws
      // ClassCastException.
      BetterViewAnimator viewAnimator = (BetterViewAnimator) rootView;
      // rootView and viewAnimator receive the same object.
      return new ListScreenBinding(viewAnimator, primaryButton, secondaryButton,
          contentLayout, errorLayout, loadingView, recyclerView, tabLayout, titleView,
          subtitleView, viewAnimator);
    }
    // Throws with the name of the first missing id; views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
