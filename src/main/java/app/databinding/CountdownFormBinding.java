/*
 * Holds typed references to the views of a form layout together with three data-binding variables,
 * as an abstract base for a data binding class. The constructor hands the binding component, root
 * and observed-field count to ViewDataBinding, then stores each view in a final field, so the
 * references never change after construction. The variables listener, viewModel and controller are
 * plain public fields that start as null and are not assigned anywhere here, so code reading them
 * must allow for null until something sets them.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import countdown.editor.EditProfileViewModel;
import app.homescreen2.HomeScreenViewModel;
import app.ui.launcher.LauncherViewModel;
import net.wellavik.launcher.presentation.homescreen.widget.Countdown;

public abstract class CountdownFormBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final Countdown countdown;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final EditText surnameInput;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final RoundedImageView photoView;

  @NonNull
  public final Space spacer;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final FrameLayout firstFrame;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RoundedImageView avatarImage;

  @NonNull
  public final Space spacerBottom;

  @NonNull
  public final EditText noteInput;

  @NonNull
  public final FrameLayout firstSection;

  @NonNull
  public final TextView secondSection;

  @NonNull
  public final EditText addressInput;

  @NonNull
  public final TextView thirdSection;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  /**
   * This and the two fields below are mutable binding variables, unlike the final view fields
   * above.
   */
  public EditProfileViewModel listener;

  public HomeScreenViewModel viewModel;

  public LauncherViewModel controller;

  /**
   * Views arrive in the same order as the fields are declared. Several parameters share a type:
   * seven EditText, three TextView, two ImageView, two Space, two FrameLayout and two
   * RoundedImageView. Swapping two arguments of the same type would still compile but wire the
   * wrong view.
   */
  public CountdownFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, AppCompatButton submitButton, Countdown countdown,
      ImageView coverImage, EditText nameInput, EditText surnameInput, EditText emailInput,
      EditText phoneInput, RoundedImageView photoView, Space spacer, EditText messageInput,
      FrameLayout firstFrame, ScrollView scrollView, RoundedImageView avatarImage,
      Space spacerBottom, EditText noteInput, FrameLayout firstSection, TextView secondSection,
      EditText addressInput, TextView thirdSection, TextView titleText, ImageView iconImage) {
    // The base class is initialised first, and _localFieldCount tells it how many observable
    // fields the subclass will track.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.submitButton = submitButton;
    this.countdown = countdown;
    this.coverImage = coverImage;
    this.nameInput = nameInput;
    this.surnameInput = surnameInput;
    this.emailInput = emailInput;
    this.phoneInput = phoneInput;
    this.photoView = photoView;
    this.spacer = spacer;
    this.messageInput = messageInput;
    this.firstFrame = firstFrame;
    this.scrollView = scrollView;
    this.avatarImage = avatarImage;
    this.spacerBottom = spacerBottom;
    this.noteInput = noteInput;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
    this.addressInput = addressInput;
    this.thirdSection = thirdSection;
    this.titleText = titleText;
    this.iconImage = iconImage;
  }
}
