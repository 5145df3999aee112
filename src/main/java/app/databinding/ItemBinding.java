package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.viewbinding.ViewBinding;
import net.wellavik.launcher.R;

/**
 * The binding of a discussion-type row (layout discussion_type_item). Written here because the
 * app's merged resources hold another layout named {@code item}, which other screens bind.
 */
public final class ItemBinding implements ViewBinding {
  private final View rootView;
  public final Button button;

  private ItemBinding(View rootView, Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.discussion_type_item, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static ItemBinding bind(View rootView) {
    return new ItemBinding(rootView, (Button) rootView.findViewById(R.id.button));
  }
}
