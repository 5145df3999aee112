/*
 * Data binding for a home tools card: it observes up to eleven LiveData values reached through the
 * two view models and maps them onto the card's texts, visibility, background and click handlers.
 * Each setter or LiveData change sets one bit in dirtyFlags and requests a rebind. executeBindings
 * takes and clears those bits, re-reads only the LiveData whose bits are set, moves the observers
 * onto the current objects, and writes only the views those bits affect. Every click listener
 * routes through one callback, which dispatches on its source id to a view model action.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.databinding.generated.callback.ClickCallback;
import app.homescreen2.HomeScreenViewModel;
import app.homescreen2.HomeViewModel;
import app.listupdate.MutableStateLiveData;
import app.resources.attrs.BR;
import app.resources.attrs.DrawableIds;
import app.resources.attrs.ViewIds;
import app.ui.launcher.LauncherViewModel;
import app.ui.views.ActionBindingAdapter;
import app.ui.views.TextStyler;
import app.ui.views.ViewVisibility;
import com.makeramen.roundedimageview.RoundedImageView;

@SuppressWarnings({"unchecked","deprecation"})
public class HomeToolsCardBinding extends HomeToolsCardBindingBase implements ClickCallback.ClickCallbackListener {

    @Nullable
    public static final IncludedLayouts includes = null;
    // Only the background image is located by id, into slot 9 of the bindings array.
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
    viewIdMap.put(ViewIds.backgroundImage, 9);
  }
  // Bits 0x1 to 0x400 follow observed slots 0 to 10: refreshing, query, tint, empty, subtitle,
  // footer, enabled, hasResults, hint, summary and badge count. 0x800 is the launcher model,
  // 0x1000 the view model and 0x2000 full invalidation; higher bits are derived inside
  // executeBindings.
  public long dirtyFlags = -1L;
  // views
  @NonNull
  public final TextView badgeText;
  @NonNull
  public final ImageView iconView;
  @NonNull
  public final TextView subtitleText;
  // Each listener carries a source id that comes back to _internalCallbackOnClick: 1 for item, 4
  // for action, 2 for icon and 3 for countdown.
  @NonNull
  public final View.OnClickListener onItemClick;
  @NonNull
  public final View.OnClickListener onActionClick;
  @NonNull
  public final View.OnClickListener onIconClick;
  @NonNull
  public final View.OnClickListener onCountdownClick;

  public HomeToolsCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has ten entries, and index 9 is filled through viewIdMap.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewIdMap));
  }
  public HomeToolsCardBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 11 is the number of LiveData slots, 0 to 10, that onFieldChange and executeBindings use.
    super(bindingComponent, root, 11
      , (ImageView) bindings[9]
      , (ImageView) bindings[1]
      , (RoundedImageView) bindings[5]
      , (ConstraintLayout) bindings[4]
      , (Toolbar) bindings[0]
      , (TextView) bindings[8]
      , (TextView) bindings[7]
      );
    this.badgeText = (TextView) bindings[2];
    // Tags are cleared once the views are mapped.
    this.badgeText.setTag(null);
    this.iconView = (ImageView) bindings[3];
    this.iconView.setTag(null);
    this.subtitleText = (TextView) bindings[6];
    this.subtitleText.setTag(null);
    this.backgroundImage.setTag(null);
    this.container.setTag(null);
    this.toolbar.setTag(null);
    this.countLabel.setTag(null);
    this.titleText.setTag(null);
    this.avatarView.setTag(null);
    setRootTag(root);
    // listeners
    onItemClick = new ClickCallback(this, 1);
    onActionClick = new ClickCallback(this, 4);
    onIconClick = new ClickCallback(this, 2);
    onCountdownClick = new ClickCallback(this, 3);
    // Sets the full-invalidation bit so the first pass binds every view and attaches the click
    // listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2000 belongs to every mask that decides what to read or write, so it forces each
        // section to run.
        dirtyFlags = 0x2000L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // There are no child bindings, so only this binding's own bits count.
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.launcherViewModel == variableId) {
      setLauncherViewModel((LauncherViewModel) variable);
    }
    else if (BR.viewModel == variableId) {
      setViewModel((HomeScreenViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setLauncherViewModel(@Nullable LauncherViewModel launcherViewModel) {
    this.launcherViewModel = launcherViewModel;
    synchronized(this) {
        // 0x800 drives only the badge count section, through mask 0x2c00.
        dirtyFlags |= 0x800L;
    }
    notifyPropertyChanged(BR.launcherViewModel);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable HomeScreenViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
        // 0x1000 is in every view-model mask, so replacing the model re-reads all ten state slots.
        dirtyFlags |= 0x1000L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The slot number is the one passed to updateLiveDataRegistration, and the handler for slot n
    // sets bit 1 << n; for example, slot 7 sets 0x80.
    switch (localFieldId) {
      case 0 :
        return onEnabledChanged((MutableStateLiveData<Boolean>) object, fieldId);
      case 1 :
        return onBadgeChanged((MutableLiveData<String>) object, fieldId);
      case 2 :
        return onCountChanged((MutableLiveData<Integer>) object, fieldId);
      case 3 :
        return onVisibleChanged((MutableStateLiveData<Boolean>) object, fieldId);
      case 4 :
        return onTitleChanged((MutableLiveData<String>) object, fieldId);
      case 5 :
        return onSubtitleChanged((MutableLiveData<String>) object, fieldId);
      case 6 :
        return onHighlightChanged((MutableStateLiveData<Boolean>) object, fieldId);
      case 7 :
        return onLoadingChanged((MutableLiveData<Boolean>) object, fieldId);
      case 8 :
        return onMessageChanged((MutableLiveData<String>) object, fieldId);
      case 9 :
        return onIconUrlChanged((MutableLiveData<String>) object, fieldId);
      case 10 :
        return onBadgeCountChanged((MutableLiveData<Integer>) object, fieldId);
    }
    return false;
  }
  // Slot 1 holds the query LiveData; its bit reruns the results and subtitle-text section.
  public final boolean onBadgeChanged(MutableLiveData<String> viewModelBadge, int fieldId) {
    // LiveData changes arrive as BR.all; any other field id is ignored.
    if (fieldId == BR.all) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  // Slot 0 holds the refreshing LiveData, which hides the icon.
  public final boolean onEnabledChanged(MutableStateLiveData<Boolean> viewModelEnabled, int fieldId) {
    if (fieldId == BR.all) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onMessageChanged(MutableLiveData<String> viewModelMessage, int fieldId) {
    if (fieldId == BR.all) {
      synchronized(this) {
          dirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }
  // Slot 4 holds the subtitle LiveData, which is written into titleText.
  public final boolean onTitleChanged(MutableLiveData<String> viewModelLabel, int fieldId) {
    if (fieldId == BR.all) {
      synchronized(this) {
          dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  // Slot 2 holds the tint LiveData.
  private boolean onCountChanged(MutableLiveData<Integer> viewModelCount, int fieldId) {
    if (fieldId == BR.all) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onIconUrlChanged(MutableLiveData<String> viewModelIconUrl, int fieldId) {
    if (fieldId == BR.all) {
      synchronized(this) {
          dirtyFlags |= 0x200L;
      }
      return true;
    }
    return false;
  }
  // Slot 6 holds the enabled LiveData, which hides five views.
  private boolean onHighlightChanged(MutableStateLiveData<Boolean> viewModelHighlight, int fieldId) {
    if (fieldId == BR.all) {
      synchronized(this) {
          dirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  // Slot 5 holds the footer LiveData.
  public final boolean onSubtitleChanged(MutableLiveData<String> viewModelSubtitle, int fieldId) {
    if (fieldId == BR.all) {
      synchronized(this) {
          dirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  // Slot 7 holds the hasResults LiveData.
  private boolean onLoadingChanged(MutableLiveData<Boolean> viewModelLoading, int fieldId) {
    if (fieldId == BR.all) {
      synchronized(this) {
          dirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  // Slot 3 holds the empty LiveData.
  public final boolean onVisibleChanged(MutableStateLiveData<Boolean> viewModelVisible, int fieldId) {
    if (fieldId == BR.all) {
      synchronized(this) {
          dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  public final boolean onBadgeCountChanged(MutableLiveData<Integer> viewModelBadgeCount, int fieldId) {
    if (fieldId == BR.all) {
      synchronized(this) {
          dirtyFlags |= 0x400L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock; bits that setters raise during this pass are kept for the
    // next one.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    LauncherViewModel launcherViewModel = this.launcherViewModel;
    HomeScreenViewModel viewModel = this.viewModel;

    // 0x2c00 is the badge count slot, the launcher model or full invalidation.
    long badgeCountDirty = dirtyFlags & 0x2c00L;
    Integer badgeCountValue;
    boolean hasBadgeCount;
    if (badgeCountDirty != 0L) {
        LiveData<Integer> viewModelBadgeCount;
        if (launcherViewModel != null) {
            // read launcherViewModel.badgeCount
            viewModelBadgeCount = launcherViewModel.getBadgeCount();
        } else {
            viewModelBadgeCount = null;
        }
        // Re-registering moves the observer onto the current LiveData, or drops it when null, so a
        // replaced launcher model stops feeding this card.
        updateLiveDataRegistration(10, viewModelBadgeCount);
        if (viewModelBadgeCount != null) {
            badgeCountValue = viewModelBadgeCount.getValue();
        } else {
            badgeCountValue = null;
        }
        hasBadgeCount = badgeCountValue != null;
        // Encodes the null check as derived bits: 0x20000 and 0x200000 when a count exists,
        // 0x10000 and 0x100000 when it does not. The badge section below tests only the first
        // pair.
        if (badgeCountDirty != 0L) {
            if (hasBadgeCount) {
                dirtyFlags |= 0x220000L;
            } else {
                dirtyFlags |= 0x110000L;
            }
        }
    } else {
        hasBadgeCount = false;
        badgeCountValue = null;
    }

    HomeViewModel viewModelState;
    boolean refreshing;
    boolean empty;
    String subtitle;
    boolean noResults;
    int badgeVisibility;
    String hint;
    String summary;
    Integer tint;
    String footer;
    boolean enabled;
    // 0x33ff covers slots 0 to 9 plus the model and invalidation bits; when none of them is set,
    // every state value falls back to its default and nothing is re-read.
    if ((dirtyFlags & 0x33ffL) != 0L) {
        if (viewModel != null) {
            // read viewModel.state
            viewModelState = viewModel.getState();
        } else {
            viewModelState = null;
        }

        // Each inner block pairs one slot bit with 0x3000, so a change in that slot, a new view
        // model or full invalidation re-reads just that value.
        if ((dirtyFlags & 0x3001L) != 0L) {
            LiveData<Boolean> viewModelRefreshing;
            if (viewModelState != null) {
                viewModelRefreshing = viewModelState.getRefreshing();
            } else {
                viewModelRefreshing = null;
            }
            updateLiveDataRegistration(0, viewModelRefreshing);
            // safeUnbox turns a null Boolean into false, so a missing state or an unset value
            // reads as not refreshing.
            refreshing = safeUnbox(viewModelRefreshing != null ? viewModelRefreshing.getValue() : null);
        } else {
            refreshing = false;
        }
        if ((dirtyFlags & 0x3024L) != 0L) {
            LiveData<Integer> viewModelTint;
            LiveData<String> viewModelFooter;
            if (viewModelState != null) {
                viewModelTint = viewModelState.getTint();
                viewModelFooter = viewModelState.getFooter();
            } else {
                viewModelTint = null;
                viewModelFooter = null;
            }
            updateLiveDataRegistration(2, viewModelTint);
            updateLiveDataRegistration(5, viewModelFooter);
            // tint may stay null here; it is unboxed only where a plain color is needed.
            tint = viewModelTint != null ? viewModelTint.getValue() : null;
            if (viewModelFooter != null) {
                footer = viewModelFooter.getValue();
            } else {
                footer = null;
            }
        } else {
            tint = null;
            footer = null;
        }
        if ((dirtyFlags & 0x3008L) != 0L) {
            LiveData<Boolean> viewModelEmpty;
            if (viewModelState != null) {
                viewModelEmpty = viewModelState.getEmpty();
            } else {
                viewModelEmpty = null;
            }
            updateLiveDataRegistration(3, viewModelEmpty);
            empty = safeUnbox(viewModelEmpty != null ? viewModelEmpty.getValue() : null);
        } else {
            empty = false;
        }
        if ((dirtyFlags & 0x3010L) != 0L) {
            LiveData<String> viewModelSubtitle;
            if (viewModelState != null) {
                viewModelSubtitle = viewModelState.getSubtitle();
            } else {
                viewModelSubtitle = null;
            }
            updateLiveDataRegistration(4, viewModelSubtitle);
            if (viewModelSubtitle != null) {
                subtitle = viewModelSubtitle.getValue();
            } else {
                subtitle = null;
            }
        } else {
            subtitle = null;
        }
        if ((dirtyFlags & 0x3040L) != 0L) {
            LiveData<Boolean> viewModelEnabled;
            if (viewModelState != null) {
                viewModelEnabled = viewModelState.getEnabled();
            } else {
                viewModelEnabled = null;
            }
            updateLiveDataRegistration(6, viewModelEnabled);
            enabled = safeUnbox(viewModelEnabled != null ? viewModelEnabled.getValue() : null);
        } else {
            enabled = false;
        }
        // 0x3082 combines the query slot, the hasResults slot, the model and invalidation, so a
        // query change also re-reads hasResults.
        long hasResultsDirty = dirtyFlags & 0x3082L;
        if (hasResultsDirty != 0L) {
            LiveData<Boolean> viewModelHasResults;
            if (viewModelState != null) {
                viewModelHasResults = viewModelState.getHasResults();
            } else {
                viewModelHasResults = null;
            }
            updateLiveDataRegistration(7, viewModelHasResults);
            // Inverted: a null hasResults value unboxes to false, which makes noResults true.
            noResults = !safeUnbox(viewModelHasResults != null ? viewModelHasResults.getValue() : null);
            if (hasResultsDirty != 0L) {
                if (noResults) {
                    // 0x8000 asks for the query read below; 0x4000 marks that results exist, so
                    // the query is not read.
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
        } else {
            noResults = false;
        }
        if ((dirtyFlags & 0x3300L) != 0L) {
            LiveData<String> viewModelHint;
            LiveData<String> viewModelSummary;
            if (viewModelState != null) {
                viewModelHint = viewModelState.getHint();
                viewModelSummary = viewModelState.getSummary();
            } else {
                viewModelHint = null;
                viewModelSummary = null;
            }
            // The badge starts hidden on every path; only the badge section can make it visible.
            badgeVisibility = View.GONE;
            updateLiveDataRegistration(8, viewModelHint);
            updateLiveDataRegistration(9, viewModelSummary);
            hint = viewModelHint != null ? viewModelHint.getValue() : null;
            if (viewModelSummary != null) {
                summary = viewModelSummary.getValue();
            } else {
                summary = null;
            }
        } else {
            badgeVisibility = View.GONE;
            hint = null;
            summary = null;
        }
    } else {
        badgeVisibility = View.GONE;
        hint = null;
        noResults = false;
        summary = null;
        refreshing = false;
        footer = null;
        viewModelState = null;
        enabled = false;
        empty = false;
        tint = null;
        subtitle = null;
    }

    String query;
    // Runs only when hasResults was just re-read as false.
    if ((dirtyFlags & 0x8000L) != 0L) {
        LiveData<String> viewModelQuery;
        if (viewModelState != null) {
            // read viewModel.state.query
            viewModelQuery = viewModelState.getQuery();
        } else {
            viewModelQuery = null;
        }
        updateLiveDataRegistration(1, viewModelQuery);
        if (viewModelQuery != null) {
            query = viewModelQuery.getValue();
        } else {
            query = null;
        }
    } else {
        query = null;
    }

    boolean showBadge;
    String badgeLabel;
    // Both bits are set only when the count is non-null. Count 3 gives showBadge true and the
    // label "3"; count 0 gives the label "0" but showBadge false.
    if ((dirtyFlags & 0x220000L) != 0L) {
        int badgeCount = safeUnbox(badgeCountValue);
        showBadge = (dirtyFlags & 0x20000L) != 0L && badgeCount > 0;
        badgeLabel = (dirtyFlags & 0x200000L) != 0L ? String.valueOf(badgeCount) : null;
    } else {
        badgeLabel = null;
        showBadge = false;
    }
    // the query text is only shown while there are no results
    if ((dirtyFlags & 0x3082L) != 0L) {
        if (!noResults) {
            // When results exist, the subtitle text is blanked with an empty string rather than
            // null.
            query = "";
        }
    } else {
        query = null;
    }
    long badgeVisibilityDirty = dirtyFlags & 0x2c00L;
    if (badgeVisibilityDirty != 0L) {
        // A null count overrides whatever the derived bits produced: no badge and no label.
        if (!hasBadgeCount) {
            showBadge = false;
        }
        if (!hasBadgeCount) {
            badgeLabel = null;
        }
        if (badgeVisibilityDirty != 0L) {
            // Records the decision as bit 0x80000 when shown or 0x40000 when hidden.
            dirtyFlags |= showBadge ? 0x80000L : 0x40000L;
        }
        if (showBadge) {
            badgeVisibility = View.VISIBLE;
        }
    } else {
        badgeVisibility = View.VISIBLE;
        badgeLabel = null;
    }

    // Uses the same mask as the badge computation, so text and visibility are always written
    // together. A null count gives null text and GONE; a count of 5 gives "5" and VISIBLE.
    if ((dirtyFlags & 0x2c00L) != 0L) {
        TextViewBindingAdapter.setText(this.badgeText, badgeLabel);
        this.badgeText.setVisibility(badgeVisibility);
    }
    // Static setup done only on full invalidation, because the listeners and the background
    // drawable depend on neither model.
    if ((dirtyFlags & 0x2000L) != 0L) {
        this.iconView.setOnClickListener(this.onIconClick);
        this.backgroundImage.setOnClickListener(this.onItemClick);
        ImageView backgroundView = this.backgroundImage;
        ActionBindingAdapter.setBackgroundDrawable(backgroundView, AppCompatResources.getDrawable(backgroundView.getContext(), DrawableIds.homeToolsBackground));
        this.toolbar.setOnClickListener(this.onCountdownClick);
        this.avatarView.setOnClickListener(this.onActionClick);
    }
    if ((dirtyFlags & 0x3001L) != 0L) {
        ViewVisibility.setHidden(this.iconView, refreshing);
    }
    if ((dirtyFlags & 0x3008L) != 0L) {
        ActionBindingAdapter.setActionEnabled(this.iconView, empty);
    }
    if ((dirtyFlags & 0x3082L) != 0L) {
        TextViewBindingAdapter.setText(this.subtitleText, query);
    }
    if ((dirtyFlags & 0x3040L) != 0L) {
        // A single enabled value hides or shows these five views together.
        ViewVisibility.setHidden(this.backgroundImage, enabled);
        ViewVisibility.setHidden(this.toolbar, enabled);
        ViewVisibility.setHidden(this.countLabel, enabled);
        ViewVisibility.setHidden(this.titleText, enabled);
        ViewVisibility.setHidden(this.avatarView, enabled);
    }
    if ((dirtyFlags & 0x3004L) != 0L) {
        // A null tint unboxes to 0, which converts to a fully transparent color drawable.
        ViewBindingAdapter.setBackground(this.container, Converters.convertColorToDrawable(safeUnbox(tint)));
    }
    if ((dirtyFlags & 0x3024L) != 0L) {
        // Passes the tint still boxed and possibly null, unlike the background call above.
        ActionBindingAdapter.bindRecycler(this.container, footer, null, viewModel, Boolean.FALSE, tint);
    }
    if ((dirtyFlags & 0x3010L) != 0L) {
        TextViewBindingAdapter.setText(this.titleText, subtitle);
    }
    if ((dirtyFlags & 0x3300L) != 0L) {
        // Hint and summary are re-read together under one mask and applied in a single call.
        TextStyler.bindStrikeNames(this.avatarView, hint, summary);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    // The model is read at click time, so one set after binding is used; a null model turns every
    // click into a no-op.
    HomeScreenViewModel viewModel = this.viewModel;

    switch(sourceId) {
      // Source 1, the background image, opens the current label value along with a fixed tracking
      // string. A null model, state or LiveData skips the call, but a null value is still passed
      // on.
      case 1: {
        if (viewModel != null) {
            HomeViewModel viewModelState = viewModel.getState();
            if (viewModelState != null) {
                LiveData<String> viewModelStateLabel = viewModelState.getLabel();
                if (viewModelStateLabel != null) {
                    viewModel.openTrackedUrl(viewModelStateLabel.getValue(),
                            "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+dt-messages+native', 0, 1);");
                }
            }
        }
        break;
      }
      // Source 4, the avatar view.
      case 4: {
        if (viewModel != null) {
            viewModel.onRetry();
        }
        break;
      }
      // Source 2, the icon view.
      case 2: {
        if (viewModel != null) {
            viewModel.showPromotion();
        }
        break;
      }
      // Source 3, the toolbar.
      case 3: {
        if (viewModel != null) {
            viewModel.showRetryLoader();
        }
        break;
      }
    }
  }
}
