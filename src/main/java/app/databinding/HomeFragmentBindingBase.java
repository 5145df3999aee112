/*
 * Abstract base that holds the home fragment's view references and the two model variables read by
 * the concrete binding. The constructor only stores what it is given and passes the observed-field
 * count up to ViewDataBinding. The view fields are final. homeData and viewModel are plain mutable
 * fields that the subclass setters write before requesting a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import app.homescreen2.HomeScreenViewModel;
import app.ui.launcher.LauncherViewModel;
import net.wellavik.launcher.presentation.homescreen.widget.Countdown;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;

import nl.dionsegijn.konfetti.KonfettiView;

@SuppressWarnings("unchecked")
public abstract class HomeFragmentBindingBase extends ViewDataBinding {

    /**
     * Included sub-binding for the cards area; the subclass observes it as local field slot 0.
     */
    public final RoundedRecyclerBinding cardsBinding;

    public final FrameLayout contentFrame;

    public final CoordinatorLayout coordinator;

    public final Countdown countdown;

    public final ConnectionErrorView connectionError;

  /**
   * May be null; the subclass reads it once per pass in executeBindings.
   */
  public LauncherViewModel homeData;

  public HomeScreenViewModel viewModel;

  public final CorporateLoadingView loadingView;

  public final FrameLayout overlayFrame;

  public final KonfettiView confettiView;

  public HomeFragmentBindingBase(Object bindingComponent, View root, int localFieldCount,
      FrameLayout contentFrame, RoundedRecyclerBinding cardsBinding,
      CoordinatorLayout coordinator, Countdown countdown, ConnectionErrorView connectionError,
      CorporateLoadingView loadingView, FrameLayout overlayFrame, KonfettiView confettiView) {
    // localFieldCount sets how many observable slots the subclass may register; the home fragment
    // binding passes 1.
    super(bindingComponent, root, localFieldCount);
    this.contentFrame = contentFrame;
    this.cardsBinding = cardsBinding;
    this.coordinator = coordinator;
    this.countdown = countdown;
    this.connectionError = connectionError;
    this.loadingView = loadingView;
    this.overlayFrame = overlayFrame;
    this.confettiView = confettiView;
  }
}
