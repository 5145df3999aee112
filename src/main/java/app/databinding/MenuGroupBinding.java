/*
 * Abstract data binding base holding one icon view and a menuGroup variable; the icon reference is
 * fixed at construction, while menuGroup is a public field that stays null until assigned.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import net.wellavik.launcher.presentation.homescreen.model.menu.MenuGroup;

public abstract class MenuGroupBinding extends ViewDataBinding {
  public MenuGroup menuGroup;

  @NonNull
  public final ImageView icon;

  public MenuGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
  }
}
