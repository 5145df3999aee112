/*
 * Binds a card layout rooted at a BetterViewAnimator to its content frame, error, album, empty and
 * loading views. bind resolves the children in a fixed order and throws a NullPointerException
 * naming the first one not found. Otherwise it wraps the root, which serves as both root and
 * animator.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewholder.layouts.album.GuestsAppAlbumLayout;
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewholder.layouts.empty.GuestsAppEmptyLayout;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;
import app.resources.attrs.ViewIds;

public final class GuestsAppAlbumBinding implements ViewBinding {
  @NonNull
  public final BetterViewAnimator root;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final StateCardErrorLayout errorLayout;

  @NonNull
  public final GuestsAppAlbumLayout layoutAlbum;

  @NonNull
  public final GuestsAppEmptyLayout layoutEmpty;

  @NonNull
  public final DotsLoadingView loadingView;

  @NonNull
  public final BetterViewAnimator animator;

  public GuestsAppAlbumBinding(@NonNull BetterViewAnimator rootView,
      @NonNull FrameLayout container, @NonNull StateCardErrorLayout errorLayout,
      @NonNull GuestsAppAlbumLayout layoutAlbum, @NonNull GuestsAppEmptyLayout layoutEmpty,
      @NonNull DotsLoadingView loadingView, @NonNull BetterViewAnimator animator) {
    this.root = rootView;
    this.container = container;
    this.errorLayout = errorLayout;
    this.layoutAlbum = layoutAlbum;
    this.layoutEmpty = layoutEmpty;
    this.loadingView = loadingView;
    this.animator = animator;
  }

  @Override
  @NonNull
  public BetterViewAnimator getRoot() {
    return root;
  }

  @NonNull
  public static GuestsAppAlbumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup assigns id before searching, so a break leaves id naming the view that was
      // absent. The field names differ from the IDs looked up (contentLayout, errorCard,
      // albumLayout, emptyLayout), so a layout change must keep these IDs, not the field names.
      id = ViewIds.contentLayout;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.errorCard;
      StateCardErrorLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = ViewIds.albumLayout;
      GuestsAppAlbumLayout albumLayout = ViewBindings.findChildViewById(rootView, id);
      if (albumLayout == null) {
        break missingId;
      }

      id = ViewIds.emptyLayout;
      GuestsAppEmptyLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = ViewIds.loadingView;
      DotsLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // This cast runs only after every child lookup succeeds. A root that is not a
      // BetterViewAnimator therefore fails here with a ClassCastException rather than with the
      // missing-view message.
      BetterViewAnimator animator = (BetterViewAnimator) rootView;

      return new GuestsAppAlbumBinding((BetterViewAnimator) rootView, container, errorLayout,
          albumLayout, emptyLayout, loadingView, animator);
    }
    // Reached only through a break, so id holds the first required ID whose view was not found.
    // When several views are absent, the lookup order decides which ID is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
