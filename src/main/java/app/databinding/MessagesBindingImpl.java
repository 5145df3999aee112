/*
 * Binds a messages card layout to a HomeScreenViewModel and to the state object returned by its
 * getState. Each observed LiveData gets a local field id, and its change handler sets one bit in
 * mDirtyFlags. executeBindings then takes a snapshot of those bits, clears them, reads and
 * re-registers only the values whose bits are set, and writes those values into the views. Bit n
 * for n 0–12 stands for local field n, bit 13 for a new view model and bit 14 for a full
 * invalidation. Bits above 14 are set only on the snapshot, to record which branch of a derived
 * value was taken. The included pending-messages binding is kept in step by forwarding
 * invalidation, the lifecycle owner, the view model and execution to it, and clicks on the two
 * action views come back through _internalCallbackOnClick.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import app.databinding.generated.callback.ClickCallback;
import app.homescreen2.HomeScreenViewModel;
import app.homescreen2.HomeViewModel;
import app.listupdate.MutableStateLiveData;
import app.resources.attrs.BR;
import app.resources.attrs.DimensionIds;
import app.resources.attrs.LayoutIds;
import app.resources.attrs.ViewIds;
import app.ui.views.ActionBindingAdapter;
import app.ui.views.TextStyler;
import app.ui.views.ViewVisibility;

/**
 * The class implements the click-callback listener so that the two ClickCallback instances made in
 * the constructor can pass clicks back to _internalCallbackOnClick, each with its own source id.
 */
public class MessagesBindingImpl extends ComponentBinding implements ClickCallback.ClickCallbackListener {

    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // The size 24 matches the count given to mapBindings, so every bindings index used in the
        // constructor (0–23) has a slot.
        includes = new ViewDataBinding.IncludedLayouts(
                24);
        // The view at bindings index 1 (messagesLayout) hosts the included pending-messages
        // layout, and that layout's binding object is stored at index 15.
        includes.setIncludes(
                1,
                new String[]{"view_pending_messages_hsc"},
                new int[]{15},
                new int[]{LayoutIds.view_pending_messages_hsc});
        // These ids have no bound expressions. They are mapped to fixed slots 16–23, which the
        // constructor passes straight to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.headerLayout, 16);
        sViewsWithIds.put(ViewIds.topBarLayout, 17);
        sViewsWithIds.put(ViewIds.leftIcon, 18);
        sViewsWithIds.put(ViewIds.rightIcon, 19);
        sViewsWithIds.put(ViewIds.anchorView, 20);
        sViewsWithIds.put(ViewIds.badgeIcon, 21);
        sViewsWithIds.put(ViewIds.badgeText, 22);
        sViewsWithIds.put(ViewIds.itemsRecyclerView, 23);
    }

    /**
     * Holds the pending-change bits. It is read and written only inside synchronized(this), so a
     * bit set by a field handler or by setViewModel cannot be lost between the snapshot and the
     * reset in executeBindings.
     */
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout messagesLayout;
    public final TextView nameText;
    public final TextView subtitleText;
    @NonNull
    public final ConstraintLayout actionsLayout;
    public final PendingMessagesBinding pendingMessages;
    public final TextView loadingText;
    public final TextView initialsText;
    public final ImageView placeholderIcon;
    public final TextView statusText;
    public final ImageView emptyStatusIcon;
    /**
     * Both listeners are attached in executeBindings only when bit 14 (0x4000) is set, and
     * invalidateAll sets that bit at the end of construction.
     */
    public final View.OnClickListener actionTextClickListener;
    public final View.OnClickListener actionIconClickListener;

    public MessagesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view tree and fills the 24-slot array using the include and
        // id tables above. The second constructor then casts each slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, includes, sViewsWithIds));
    }

    public MessagesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 13 matches the number of observed local fields, ids 0–12, that onFieldChange
        // dispatches.
        super(bindingComponent, root, 13
                , (ConstraintLayout) bindings[3], (View) bindings[20], (NestedScrollView) bindings[0], (TextView) bindings[14]
                , (ImageView) bindings[13], (ImageView) bindings[21], (TextView) bindings[22], (ConstraintLayout) bindings[16]
                , (RoundedImageView) bindings[4], (RecyclerView) bindings[23], (ImageView) bindings[18], (ImageView) bindings[19]
                , (RoundedImageView) bindings[7], (RelativeLayout) bindings[17]
        );
        // The value -1 marks every bit dirty during setup. invalidateAll at the end replaces it
        // with the single full-refresh bit.
        this.mDirtyFlags = -1L;
        this.cardLayout.setTag(null);
        this.scrollView.setTag(null);
        this.actionText.setTag(null);
        this.actionIcon.setTag(null);
        this.messagesLayout = (LinearLayout) bindings[1];
        this.messagesLayout.setTag(null);
        this.nameText = (TextView) bindings[10];
        this.nameText.setTag(null);
        this.subtitleText = (TextView) bindings[11];
        this.subtitleText.setTag(null);
        this.actionsLayout = (ConstraintLayout) bindings[12];
        this.actionsLayout.setTag(null);
        this.pendingMessages = (PendingMessagesBinding) bindings[15];
        // Registers the included binding as a child of this one, so that it is handled together
        // with this binding.
        this.setContainedBinding(this.pendingMessages);
        this.loadingText = (TextView) bindings[2];
        this.loadingText.setTag(null);
        this.initialsText = (TextView) bindings[5];
        this.initialsText.setTag(null);
        this.placeholderIcon = (ImageView) bindings[6];
        this.placeholderIcon.setTag(null);
        this.statusText = (TextView) bindings[8];
        this.statusText.setTag(null);
        this.emptyStatusIcon = (ImageView) bindings[9];
        this.emptyStatusIcon.setTag(null);
        this.mainImage.setTag(null);
        this.secondaryImage.setTag(null);
        // Tags the root with this binding so that the binding can later be looked up from the
        // view.
        this.setRootTag(root);
        // The integer is the source id that _internalCallbackOnClick switches on: 2 for the action
        // text and 1 for the action icon.
        this.actionTextClickListener = new ClickCallback(this, 2);
        this.actionIconClickListener = new ClickCallback(this, 1);
        this.invalidateAll();
    }

    /**
     * Each _onChange handler reacts only to the whole-value notification BR._all, sets its field's
     * single dirty bit and returns true so that a rebind is requested. Any other id returns false.
     * Field 7 (bit 128) is registered in executeBindings to the hide-status flag.
     */
    public final boolean _onChangeActionsVisible(MutableLiveData<Boolean> vm, int observableFieldCommonId) {
        if (observableFieldCommonId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        }

        return false;
    }

    /**
     * Field 12 (bit 4096) is registered to the owner avatar-loaded flag, which decides between
     * showing initials and showing a photo.
     */
    public final boolean _onChangeBadgeVisible(MutableLiveData<Boolean> vm, int observableFieldCommonId) {
        if (observableFieldCommonId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4096;
            }
            return true;
        }

        return false;
    }

    /**
     * Field 9 (bit 512) is registered to the owner initial.
     */
    public final boolean _onChangeInitials(MutableLiveData<String> vm, int observableFieldCommonId) {
        if (observableFieldCommonId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        }

        return false;
    }

    /**
     * Field 4 (bit 16) is registered to the owner color, which is read only while initials are
     * shown.
     */
    public final boolean _onChangeCount(MutableLiveData<Integer> vm, int observableFieldCommonId) {
        if (observableFieldCommonId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }

        return false;
    }

    /**
     * Field 2 (bit 4) is registered to the status text.
     */
    public final boolean _onChangeDescription(MutableLiveData<String> vm, int observableFieldCommonId) {
        if (observableFieldCommonId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }

        return false;
    }

    /**
     * Field 6 (bit 64) is registered to the busy flag that drives the loading visibilities.
     */
    public final boolean _onChangeEnabled(MutableStateLiveData<Boolean> vm, int observableFieldCommonId) {
        if (observableFieldCommonId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        }

        return false;
    }

    /**
     * Field 8 (bit 256) is registered to the owner name.
     */
    public final boolean _onChangeHint(MutableLiveData<String> vm, int observableFieldCommonId) {
        if (observableFieldCommonId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        }

        return false;
    }

    /**
     * Field 1 (bit 2) is registered to the banner flag on the outer view model, not on the state
     * object.
     */
    public final boolean _onChangeIsLoading(MutableLiveData<Boolean> vm, int observableFieldCommonId) {
        if (observableFieldCommonId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }

        return false;
    }

    /**
     * Field 5 (bit 32) is registered to the subtitle.
     */
    public final boolean _onChangeLabel(MutableLiveData<String> vm, int observableFieldCommonId) {
        if (observableFieldCommonId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }

        return false;
    }

    /**
     * Field 3 (bit 8) is registered to the tint used for the secondary image.
     */
    public final boolean _onChangeStatusIcon(MutableLiveData<Integer> vm, int observableFieldCommonId) {
        if (observableFieldCommonId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }

        return false;
    }

    /**
     * Field 11 (bit 2048) is registered to the partner name.
     */
    public final boolean _onChangeSubtitle(MutableLiveData<String> vm, int observableFieldCommonId) {
        if (observableFieldCommonId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2048;
            }
            return true;
        }

        return false;
    }

    /**
     * Field 10 (bit 1024) is registered to the owner photo url.
     */
    public final boolean _onChangeTime(MutableLiveData<String> vm, int observableFieldCommonId) {
        if (observableFieldCommonId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1024;
            }
            return true;
        }

        return false;
    }

    /**
     * Field 0 (bit 1) is registered to the partner photo url.
     */
    public final boolean _onChangeTitle(MutableLiveData<String> vm, int observableFieldCommonId) {
        if (observableFieldCommonId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 14 (0x4000) is set. Every update mask in executeBindings includes this bit,
            // so one pass rebinds all views and also attaches the click listeners.
            this.mDirtyFlags = 16384L;
        }
        // The included binding is invalidated as well, because executeBindings only runs its
        // pending work and does not mark it dirty.
        this.pendingMessages.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldID, Object vm, int observableFieldCommonId) {
        // Routes a change by the local field id that updateLiveDataRegistration assigned to the
        // LiveData. An unknown id returns false and requests nothing.
        switch (localFieldID) {
            case 0:
                return this._onChangeTitle((MutableLiveData<String>) vm, observableFieldCommonId);
            case 1:
                return this._onChangeIsLoading((MutableLiveData<Boolean>) vm, observableFieldCommonId);
            case 2:
                return this._onChangeDescription((MutableLiveData<String>) vm, observableFieldCommonId);
            case 3:
                return this._onChangeStatusIcon((MutableLiveData<Integer>) vm, observableFieldCommonId);
            case 4:
                return this._onChangeCount((MutableLiveData<Integer>) vm, observableFieldCommonId);
            case 5:
                return this._onChangeLabel((MutableLiveData<String>) vm, observableFieldCommonId);
            case 6:
                return this._onChangeEnabled((MutableStateLiveData<Boolean>) vm, observableFieldCommonId);
            case 7:
                return this._onChangeActionsVisible((MutableLiveData<Boolean>) vm, observableFieldCommonId);
            case 8:
                return this._onChangeHint((MutableLiveData<String>) vm, observableFieldCommonId);
            case 9:
                return this._onChangeInitials((MutableLiveData<String>) vm, observableFieldCommonId);
            case 10:
                return this._onChangeTime((MutableLiveData<String>) vm, observableFieldCommonId);
            case 11:
                return this._onChangeSubtitle((MutableLiveData<String>) vm, observableFieldCommonId);
            case 12:
                return this._onChangeBadgeVisible((MutableLiveData<Boolean>) vm, observableFieldCommonId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the included binding's LiveData observers follow the same lifecycle as
        // the observers here.
        this.pendingMessages.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int fieldId, @Nullable Object vm) {
        boolean handled = true;
        // Only BR.viewModel is accepted, and its value is cast to HomeScreenViewModel, so a value
        // of another type under that id throws ClassCastException. Other ids return false so the
        // caller can try them elsewhere.
        if (BR.viewModel == fieldId) {
            this.setViewModel((HomeScreenViewModel) vm);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void setViewModel(@Nullable HomeScreenViewModel vm) {
        this.mViewModel = vm;
        synchronized (this) {
            // Sets bit 13 (8192) instead of calling invalidateAll. Every value mask includes
            // 0x2000, so all LiveData are re-read from the new model and re-registered, but the
            // click listeners, which depend on bit 14 alone, are not attached again.
            this.mDirtyFlags |= 8192L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock. A change that arrives after the reset
        // sets a fresh bit and leads to a later pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        HomeScreenViewModel viewModel = this.mViewModel;
        HomeViewModel homeViewModel;
        boolean showInitials;
        boolean statusShown;
        int actionsVisibility;
        Integer secondaryImageColor;
        boolean loading;
        int loadingVisibility;
        int contentVisibility;
        String firstName;
        String subtitle;
        String secondaryImageUrl;
        String secondName;
        boolean hasImage;
        String imageUrl;
        String initials;
        // 0x7fff covers bits 0–14, meaning any change at all. When none is set, every local keeps
        // its default and all view writes are skipped, but the included binding is still executed
        // at the end.
        if ((0x7fffL & dirtyFlags) != 0L) {
            // 0x7ffd leaves out bit 1, the banner flag, which is read from the outer view model.
            // So getState is consulted only when something from the state object may have changed.
            if ((dirtyFlags & 0x7ffdL) != 0L) {
                if (viewModel != null) {
                    homeViewModel = viewModel.getState();
                } else {
                    homeViewModel = null;
                }
                // Bits 0 and 3 cover the partner photo url and the tint. They are read together
                // because the secondary image binding at the end needs both.
                if ((dirtyFlags & 0x6009L) != 0L) {
                    LiveData secondaryImageUrlData;
                    LiveData secondaryImageColorData;
                    if (homeViewModel != null) {
                        secondaryImageUrlData = homeViewModel.getPartnerPhotoUrl();
                        secondaryImageColorData = homeViewModel.getTint();
                    } else {
                        secondaryImageUrlData = null;
                        secondaryImageColorData = null;
                    }
                    // Re-registering with the current LiveData moves the observer when the state
                    // object is replaced. A null LiveData leaves the field unregistered, and its
                    // value is treated as null.
                    this.updateLiveDataRegistration(0, secondaryImageUrlData);
                    this.updateLiveDataRegistration(3, secondaryImageColorData);
                    if (secondaryImageUrlData != null) {
                        secondaryImageUrl = (String) secondaryImageUrlData.getValue();
                    } else {
                        secondaryImageUrl = null;
                    }
                    if (secondaryImageColorData != null) {
                        secondaryImageColor = (Integer) secondaryImageColorData.getValue();
                    } else {
                        secondaryImageColor = null;
                    }
                } else {
                    secondaryImageUrl = null;
                    secondaryImageColor = null;
                }
                // Bit 5 covers the subtitle. The subtitle is null when there is no state object.
                if ((dirtyFlags & 0x6020L) != 0L) {
                    LiveData subtitleData;
                    if (homeViewModel != null) {
                        subtitleData = homeViewModel.getSubtitle();
                    } else {
                        subtitleData = null;
                    }
                    this.updateLiveDataRegistration(5, subtitleData);
                    if (subtitleData != null) {
                        subtitle = (String) subtitleData.getValue();
                    } else {
                        subtitle = null;
                    }
                } else {
                    subtitle = null;
                }
                // safeUnbox turns a null busy flag into false. For example, busy true gives
                // contentVisibility 4 (INVISIBLE) and loadingVisibility 0 (VISIBLE), and busy
                // false gives 0 and 8 (GONE).
                long loadingFlags = dirtyFlags & 0x6040L;
                if (loadingFlags != 0L) {
                    LiveData loadingData;
                    if (homeViewModel != null) {
                        loadingData = homeViewModel.getBusy();
                    } else {
                        loadingData = null;
                    }
                    this.updateLiveDataRegistration(6, loadingData);
                    loading = ViewDataBinding.safeUnbox(loadingData != null ? (Boolean) loadingData.getValue() : null);
                    if (loadingFlags != 0L) {
                        // Bits 21/22 and 27/28 only record which branch was taken. No mask tested
                        // later in this method includes them, so they do not change what is
                        // written.
                        dirtyFlags |= loading ? 4194304L : 2097152L;
                    }
                    contentVisibility = loading ? 4 : 0;
                    boolean notLoading = !loading;
                    if ((dirtyFlags & 0x6040L) != 0L) {
                        dirtyFlags |= notLoading ? 268435456L : 134217728L;
                    }
                    if (notLoading) {
                        loadingVisibility = 8;
                    } else {
                        loadingVisibility = 0;
                    }
                } else {
                    loading = false;
                    contentVisibility = 0;
                    loadingVisibility = 0;
                }
                // 0x6084 joins the status text (bit 2) with the hide flag (bit 7), so a change to
                // either re-reads the hide flag. A null flag unboxes to false, which means the
                // status is shown.
                long hideStatusFlags = dirtyFlags & 0x6084L;
                if (hideStatusFlags != 0L) {
                    LiveData hideStatusData;
                    if (homeViewModel != null) {
                        hideStatusData = homeViewModel.getHideStatus();
                    } else {
                        hideStatusData = null;
                    }
                    this.updateLiveDataRegistration(7, hideStatusData);
                    statusShown = !ViewDataBinding.safeUnbox(hideStatusData != null ? (Boolean) hideStatusData.getValue() : null);
                    if (hideStatusFlags != 0L) {
                        // When the status is shown, bits 16 and 20 are set, so the status block
                        // below reads the text and tests whether it is empty. When it is hidden,
                        // bits 15 and 19 are set instead, and nothing tests them, so the text
                        // LiveData is neither read nor registered on that pass.
                        if (statusShown) {
                            dirtyFlags |= 0x110000L;
                        } else {
                            dirtyFlags |= 0x88000L;
                        }
                    }
                } else {
                    statusShown = false;
                }
                // Bits 8 and 11 cover the owner name and the partner name. Both are read together
                // because TextStyler receives both names at once.
                if ((dirtyFlags & 0x6900L) != 0L) {
                    LiveData firstNameData;
                    LiveData secondNameData;
                    if (homeViewModel != null) {
                        firstNameData = homeViewModel.getOwnerName();
                        secondNameData = homeViewModel.getPartnerName();
                    } else {
                        firstNameData = null;
                        secondNameData = null;
                    }
                    this.updateLiveDataRegistration(8, firstNameData);
                    this.updateLiveDataRegistration(11, secondNameData);
                    if (firstNameData != null) {
                        firstName = (String) firstNameData.getValue();
                    } else {
                        firstName = null;
                    }
                    if (secondNameData != null) {
                        secondName = (String) secondNameData.getValue();
                    } else {
                        secondName = null;
                    }
                } else {
                    firstName = null;
                    secondName = null;
                }
                // 0x7610 covers the owner color, initial, photo url and avatar-loaded flag.
                // showInitials is the inverse of the loaded flag, so a null or false flag means
                // initials are shown.
                long imageFlags = dirtyFlags & 0x7610L;
                if (imageFlags != 0L) {
                    LiveData initialsData;
                    LiveData imageUrlData;
                    LiveData hasImageData;
                    if (homeViewModel != null) {
                        initialsData = homeViewModel.getOwnerInitial();
                        imageUrlData = homeViewModel.getOwnerPhotoUrl();
                        hasImageData = homeViewModel.getOwnerAvatarLoaded();
                    } else {
                        imageUrlData = null;
                        hasImageData = null;
                        initialsData = null;
                    }
                    this.updateLiveDataRegistration(9, initialsData);
                    this.updateLiveDataRegistration(10, imageUrlData);
                    this.updateLiveDataRegistration(12, hasImageData);
                    initials = initialsData != null ? (String) initialsData.getValue() : null;
                    imageUrl = imageUrlData != null ? (String) imageUrlData.getValue() : null;
                    hasImage = ViewDataBinding.safeUnbox(hasImageData != null ? (Boolean) hasImageData.getValue() : null);
                    showInitials = !hasImage;
                    if (imageFlags != 0L) {
                        // Bit 18 gates the read of the owner color below. That LiveData is
                        // therefore read and registered only while initials are shown.
                        if (showInitials) {
                            dirtyFlags |= 0x40000L;
                        } else {
                            dirtyFlags |= 0x20000L;
                        }
                    }
                    if ((dirtyFlags & 0x7200L) != 0L) {
                        // When initials are shown, bits 24 and 32 enable the emptiness test on the
                        // initial below. Otherwise bits 23, 31 and 35 are set, and nothing tests
                        // them, so the test is skipped.
                        dirtyFlags |= showInitials ? 73031221248L : 36515610624L;
                    }
                } else {
                    imageUrl = null;
                    hasImage = false;
                    initials = null;
                    showInitials = false;
                }
            } else {
                // Only the banner bit changed here, so nothing from the state object is read and
                // each value keeps a default that no later write uses.
                statusShown = false;
                imageUrl = null;
                hasImage = false;
                initials = null;
                secondaryImageUrl = null;
                showInitials = false;
                secondaryImageColor = null;
                subtitle = null;
                secondName = null;
                loading = false;
                contentVisibility = 0;
                loadingVisibility = 0;
                firstName = null;
                homeViewModel = null;
            }
            long actionsFlags = dirtyFlags & 0x6002L;
            // A true banner flag gives actionsVisibility 0 (VISIBLE), and false or null gives 8
            // (GONE).
            if (actionsFlags != 0L) {
                LiveData actionsVisibleData;
                if (viewModel != null) {
                    actionsVisibleData = viewModel.getCovidBannerVisible();
                } else {
                    actionsVisibleData = null;
                }
                this.updateLiveDataRegistration(1, actionsVisibleData);
                boolean actionsVisible = ViewDataBinding.safeUnbox(actionsVisibleData != null ? (Boolean) actionsVisibleData.getValue() : null);
                if (actionsFlags != 0L) {
                    dirtyFlags |= actionsVisible ? 1073741824L : 536870912L;
                }
                actionsVisibility = actionsVisible ? 0 : 8;
            } else {
                actionsVisibility = 0;
            }
        } else {
            statusShown = false;
            actionsVisibility = 0;
            subtitle = null;
            imageUrl = null;
            secondName = null;
            showInitials = false;
            loading = false;
            hasImage = false;
            initials = null;
            loadingVisibility = 0;
            firstName = null;
            contentVisibility = 0;
            secondaryImageUrl = null;
            secondaryImageColor = null;
            homeViewModel = null;
        }
        int nameColor;
        // The nameHighlight constant is handed to TextStyler with the two names. The 0 default is
        // never used, because the name write is skipped under the same mask.
        if ((dirtyFlags & 0x6900L) != 0L) {
            nameColor = DimensionIds.nameHighlight;
        } else {
            nameColor = 0;
        }
        boolean statusEmpty;
        String statusMessage;
        // status message
        if ((dirtyFlags & 0x110000L) != 0L) {
            LiveData statusMessageData;
            if (homeViewModel != null) {
                statusMessageData = homeViewModel.getStatusText();
            } else {
                statusMessageData = null;
            }
            this.updateLiveDataRegistration(2, statusMessageData);
            if (statusMessageData != null) {
                statusMessage = (String) statusMessageData.getValue();
            } else {
                statusMessage = null;
            }
            // Bit 20 is only ever set together with bit 16, so the text is tested exactly when it
            // was read. TextUtils.isEmpty treats both null and "" as empty.
            if ((dirtyFlags & 0x100000L) != 0L) {
                statusEmpty = TextUtils.isEmpty(statusMessage);
            } else {
                statusEmpty = false;
            }
        } else {
            statusMessage = null;
            statusEmpty = false;
        }
        Integer imageBackgroundColor;
        // Bit 18 is set only when showInitials is true, so the owner color is null whenever a
        // photo is loaded.
        if ((dirtyFlags & 0x40000L) != 0L) {
            LiveData imageBackgroundColorData;
            if (homeViewModel != null) {
                imageBackgroundColorData = homeViewModel.getOwnerColor();
            } else {
                imageBackgroundColorData = null;
            }
            this.updateLiveDataRegistration(4, imageBackgroundColorData);
            if (imageBackgroundColorData != null) {
                imageBackgroundColor = (Integer) imageBackgroundColorData.getValue();
            } else {
                imageBackgroundColor = null;
            }
        } else {
            imageBackgroundColor = null;
        }
        boolean initialsShown;
        boolean initialsEmpty;
        // Bits 24 and 32 are set only when initials are shown. In that case a null or "" initial
        // makes initialsEmpty true and initialsShown false.
        if ((dirtyFlags & 0x101000000L) != 0L) {
            initialsEmpty = TextUtils.isEmpty(initials);
            if ((dirtyFlags & 0x1000000L) != 0L) {
                initialsShown = !initialsEmpty;
            } else {
                initialsShown = false;
            }
        } else {
            initialsEmpty = false;
            initialsShown = false;
        }
        String initialsValue;
        if ((dirtyFlags & 0x7200L) != 0L) {
            // When a photo is loaded, the initials text is cleared to "" so that an old initial is
            // not left behind.
            initialsValue = showInitials ? initials : "";
        } else {
            initialsValue = null;
        }
        // A hidden status forces the text to "" and emptiness to false, so the empty-status icon
        // is GONE. For example, a shown status with null text gives an icon visibility of 0, and a
        // shown status with non-empty text gives 8.
        long statusFlags = dirtyFlags & 0x6084L;
        int emptyStatusVisibility;
        if (statusFlags != 0L) {
            if (!statusShown) {
                statusMessage = "";
            }
            if (!statusShown) {
                statusEmpty = false;
            }
            if (statusFlags != 0L) {
                dirtyFlags |= statusEmpty ? 17179869184L : 8589934592L;
            }
            if (statusEmpty) {
                emptyStatusVisibility = 0;
            } else {
                emptyStatusVisibility = 8;
            }
        } else {
            emptyStatusVisibility = 0;
            statusMessage = null;
        }
        Integer imageColor;
        // With initials, the main image background is the owner color, and a null color unboxes to
        // 0. With a loaded photo, the background is the avatarBackground color resource resolved
        // against mainImage.
        if ((dirtyFlags & 0x7610L) != 0L) {
            int colorValue;
            if (showInitials) {
                colorValue = ViewDataBinding.safeUnbox(imageBackgroundColor);
            } else {
                colorValue = ViewDataBinding.getColorFromResource(this.mainImage, DimensionIds.avatarBackground);
            }
            imageColor = colorValue;
        } else {
            imageColor = null;
        }
        long initialsFlags = dirtyFlags & 0x7200L;
        int initialsVisibility;
        int placeholderVisibility;
        // With a loaded photo, both the initials text and the placeholder are forced to 8 (GONE).
        // With initials, a non-empty initial shows the text and hides the placeholder, and an
        // empty initial does the reverse.
        if (initialsFlags != 0L) {
            if (!showInitials) {
                initialsShown = false;
            }
            if (!showInitials) {
                initialsEmpty = false;
            }
            if (initialsFlags != 0L) {
                dirtyFlags |= initialsShown ? 67108864L : 33554432L;
            }
            if ((dirtyFlags & 0x7200L) != 0L) {
                dirtyFlags |= initialsEmpty ? 274877906944L : 137438953472L;
            }
            initialsVisibility = initialsShown ? 0 : 8;
            placeholderVisibility = initialsEmpty ? 0 : 8;
        } else {
            initialsVisibility = 0;
            placeholderVisibility = 0;
        }

        if ((dirtyFlags & 0x6040L) != 0L) {
            // INVISIBLE keeps the layout space of the card, names, subtitle and main image while
            // loading. The loading flag itself is passed to ViewVisibility for the placeholder,
            // the status views and the secondary image.
            this.cardLayout.setVisibility(contentVisibility);
            this.nameText.setVisibility(contentVisibility);
            this.subtitleText.setVisibility(contentVisibility);
            this.loadingText.setVisibility(loadingVisibility);
            ViewVisibility.setLoading(this.placeholderIcon, loading);
            ViewVisibility.setLoading(this.statusText, loading);
            ViewVisibility.setLoading(this.emptyStatusIcon, loading);
            this.mainImage.setVisibility(contentVisibility);
            ViewVisibility.setLoading(this.secondaryImage, loading);
        }

        if ((0x4000L & dirtyFlags) != 0L) {
            // Attached only on a full invalidation. Setting a new view model does not re-attach
            // the listeners, because they read mViewModel when the click happens.
            this.actionText.setOnClickListener(this.actionTextClickListener);
            this.actionIcon.setOnClickListener(this.actionIconClickListener);
        }

        if ((dirtyFlags & 0x6900L) != 0L) {
            // Both names are passed even if only one changed, because bits 8 and 11 share a single
            // block.
            TextStyler.bindUnderlinedNames(this.nameText, firstName, secondName, nameColor);
        }

        if ((0x6020L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }

        if ((0x6002L & dirtyFlags) != 0L) {
            this.actionsLayout.setVisibility(actionsVisibility);
        }

        if ((0x6000L & dirtyFlags) != 0L) {
            // The included binding gets the same view model whenever this one is replaced or fully
            // invalidated. Its own bindings are run by executeBindingsOn at the end.
            this.pendingMessages.setViewModel(viewModel);
        }

        if ((dirtyFlags & 0x7200L) != 0L) {
            TextViewBindingAdapter.setText(this.initialsText, initialsValue);
            this.initialsText.setVisibility(initialsVisibility);
            this.placeholderIcon.setVisibility(placeholderVisibility);
        }

        if ((dirtyFlags & 0x6084L) != 0L) {
            TextViewBindingAdapter.setText(this.statusText, statusMessage);
            this.emptyStatusIcon.setVisibility(emptyStatusVisibility);
        }

        if ((0x7010L & dirtyFlags) != 0L) {
            // Mask 0x7010 is a subset of 0x7610, and that block always assigns a non-null
            // imageColor, so the unboxing here does not see null.
            ViewBindingAdapter.setBackground(this.mainImage, Converters.convertColorToDrawable(imageColor));
        }

        if ((dirtyFlags & 0x7610L) != 0L) {
            // The url, view model, color, loaded flag and initial are handed over together, so any
            // one of them changing rebinds the whole image.
            ActionBindingAdapter.bindImage(this.mainImage, imageUrl, null, viewModel, imageColor, hasImage, initials);
        }

        if ((0x6008L & dirtyFlags) != 0L) {
            ViewBindingAdapter.setBackground(this.secondaryImage, Converters.convertColorToDrawable(secondaryImageColor));
        }

        if ((dirtyFlags & 0x6009L) != 0L) {
            // The tint serves as both the background above and an argument here, together with the
            // partner photo url.
            ActionBindingAdapter.bindSecondaryImage(this.secondaryImage, secondaryImageUrl, null, viewModel, Boolean.FALSE, secondaryImageColor);
        }

        // Runs the included binding's pending work on every pass, whether or not anything here
        // changed.
        ViewDataBinding.executeBindingsOn(this.pendingMessages);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work when this binding has a dirty bit. Otherwise it defers to the
            // included binding.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return this.pendingMessages.hasPendingBindings();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        HomeScreenViewModel vm;
        // Source id 1 (action icon) calls dismissCovidBanner, and source id 2 (action text) calls
        // openCovidHelp. A null view model makes both a no-op.
        if (sourceId != 1) {
            if (sourceId == 2) {
                vm = this.mViewModel;
                if (vm != null) {
                    vm.openCovidHelp();
                }
            }
        } else {
            vm = this.mViewModel;
            if (vm != null) {
                vm.dismissCovidBanner();
            }
        }
    }
}
