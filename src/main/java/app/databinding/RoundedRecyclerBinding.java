/*
 * Abstract data binding base for a rounded card with an image, a container, a recycler and a
 * label, plus a HomeScreenViewModel variable. The view references are fixed at construction.
 * Subclasses such as RoundedCardBinding supply the views from their mapped arrays and implement
 * setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import app.homescreen2.HomeScreenViewModel;

public abstract class RoundedRecyclerBinding extends ViewDataBinding {
  public HomeScreenViewModel viewModel;

  @NonNull
  public final RoundedImageView image;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView label;

  public RoundedRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView image, RelativeLayout container, RecyclerView recycler, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.container = container;
    this.recycler = recycler;
    this.label = label;
  }

  public abstract void setViewModel(@Nullable HomeScreenViewModel viewModel);
}
