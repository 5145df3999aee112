/*
 * Binds a profile-editing screen's views to two variables, an EditProfileViewModel action handler
 * and a HomeScreenViewModel, through Android data binding. Setting a variable or seeing an
 * observed LiveData change only ORs a bit into mDirtyFlags and requests a rebind. executeBindings
 * later snapshots and clears those bits, re-reads only the LiveData whose bits are set, and writes
 * only the views whose guard masks match. Twenty LiveData slots are observed: three text sources
 * come from the action handler and the other seventeen from the view model's state object. Clicks
 * and text edits return through numbered callbacks, which this class routes to methods on
 * whichever variable is currently set.
 */
package app.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.appcompat.content.res.AppCompatResources;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import app.flags.FeatureFlags;
import app.homescreen2.HomeScreenViewModel;
import app.homescreen2.HomeViewModel;
import app.imagepicker.ProfileImageType;
import app.profile.vendorsearch.NavigationEvent;
import app.resources.attrs.BR;
import app.resources.attrs.ColorIds;
import app.resources.attrs.DrawableIds;
import app.resources.attrs.ViewIds;
import app.ui.launcher.LauncherViewModel;
import app.ui.views.ActionBindingAdapter;
import app.ui.views.TextStyler;
import app.databinding.generated.callback.ClickCallback;
import app.databinding.generated.callback.TextChangedCallback;
import countdown.editor.EditProfileViewModel;
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity;
import net.wellavik.launcher.presentation.homescreen.widget.Countdown;

/**
 * Receives its own text-change and click callbacks. Each callback object carries a source id, and
 * onTextChanged and _internalCallbackOnClick switch on that id to reach the bound variables.
 */
public class ProfileEditBinding extends CountdownFormBinding implements TextChangedCallback.TextChangedCallbackListener, ClickCallback.ClickCallbackListener {

    /**
     * No included layouts, so mapBindings has nothing to resolve from other layout files.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry an id but no binding expression. Each id maps to its fixed slot, 27 to 32,
     * in the bindings array that the constructor reads.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.container, 27);
        sViewsWithIds.put(ViewIds.scrollView, 28);
        sViewsWithIds.put(ViewIds.secondSpace, 29);
        sViewsWithIds.put(ViewIds.firstSpace, 30);
        sViewsWithIds.put(ViewIds.secondExtraInput, 31);
        sViewsWithIds.put(ViewIds.firstExtraInput, 32);
    }


    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Views held only by this class rather than by the superclass. Each is taken from a fixed slot
     * of the bindings array in the constructor.
     */
    public final androidx.appcompat.widget.AppCompatButton actionButton;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.ImageView coverImage2;
    public final android.widget.TextView nameText;
    public final android.widget.ProgressBar avatarProgressBar;
    public final androidx.constraintlayout.widget.ConstraintLayout partnerLayout;
    public final net.wellavik.planner.ui.views.loading.CorporateLoadingView loadingView;
    public final android.widget.ProgressBar coverProgressBar;
    public final android.widget.ImageView userAvatarImage;
    public final android.widget.TextView partnerNameText;
    // pending updates, one bit per observed field or variable
    public long mDirtyFlags = -1L;
    // listeners
    public final TextViewBindingAdapter.OnTextChanged onVendorClickListener;
    /**
     * Every listener below points back at this binding, so one instance serves all clicks. The id
     * given at construction selects the branch in _internalCallbackOnClick.
     */
    public final android.view.View.OnClickListener onEditNameClickListener;
    public final android.view.View.OnClickListener onEmailClickListener;
    public final android.view.View.OnClickListener onPhoneClickListener;
    public final android.view.View.OnClickListener onUserAvatarClickListener;
    public final android.view.View.OnClickListener onPartnerClickListener;
    public final android.view.View.OnClickListener onCoverClickListener;
    public final TextViewBindingAdapter.OnTextChanged onAvatarClickListener;
    public final android.view.View.OnClickListener onBackClickListener;
    public final android.view.View.OnClickListener onSaveClickListener;
    public final android.view.View.OnClickListener onCancelClickListener;
    public final android.view.View.OnClickListener onAddPhotoClickListener;
    public final android.view.View.OnClickListener onDeleteClickListener;

    /**
     * Walks the inflated root once and collects 33 views into an array indexed by slot, using
     * sViewsWithIds for the id-only views, then hands the array to the other constructor.
     */
    public ProfileEditBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }

    /**
     * Slot order matters: every cast below assumes the view kind placed at that index, so a layout
     * change means updating these indices together.
     */
    public ProfileEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 20 is the number of local observable slots, matching cases 0 to 19 in onFieldChange.
        super(bindingComponent, root, 20
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
                , (androidx.appcompat.widget.AppCompatButton) bindings[5]
                , (Countdown) bindings[4]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.EditText) bindings[23]
                , (android.widget.EditText) bindings[17]
                , (android.widget.EditText) bindings[22]
                , (android.widget.EditText) bindings[15]
                , (com.makeramen.roundedimageview.RoundedImageView) bindings[11]
                , (android.widget.Space) bindings[30]
                , (android.widget.EditText) bindings[32]
                , (android.widget.FrameLayout) bindings[19]
                , (android.widget.ScrollView) bindings[28]
                , (com.makeramen.roundedimageview.RoundedImageView) bindings[7]
                , (android.widget.Space) bindings[29]
                , (android.widget.EditText) bindings[31]
                , (android.widget.FrameLayout) bindings[16]
                , (android.widget.TextView) bindings[24]
                , (android.widget.EditText) bindings[20]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[25]
                , (android.widget.ImageView) bindings[3]
        );
        // Each mapped view's tag is reset to null once the view is reachable through a field.
        this.submitButton.setTag(null);
        this.countdown.setTag(null);
        this.coverImage.setTag(null);
        this.nameInput.setTag(null);
        this.surnameInput.setTag(null);
        this.emailInput.setTag(null);
        this.phoneInput.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionButton = (androidx.appcompat.widget.AppCompatButton) bindings[1];
        this.actionButton.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[10];
        this.progressBar.setTag(null);
        this.coverImage2 = (android.widget.ImageView) bindings[12];
        this.coverImage2.setTag(null);
        this.nameText = (android.widget.TextView) bindings[13];
        this.nameText.setTag(null);
        this.avatarProgressBar = (android.widget.ProgressBar) bindings[14];
        this.avatarProgressBar.setTag(null);
        this.partnerLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[18];
        this.partnerLayout.setTag(null);
        this.loadingView = (net.wellavik.planner.ui.views.loading.CorporateLoadingView) bindings[26];
        this.loadingView.setTag(null);
        this.coverProgressBar = (android.widget.ProgressBar) bindings[6];
        this.coverProgressBar.setTag(null);
        this.userAvatarImage = (android.widget.ImageView) bindings[8];
        this.userAvatarImage.setTag(null);
        this.partnerNameText = (android.widget.TextView) bindings[9];
        this.partnerNameText.setTag(null);
        this.photoView.setTag(null);
        this.messageInput.setTag(null);
        this.avatarImage.setTag(null);
        this.firstSection.setTag(null);
        this.firstFrame.setTag(null);
        this.secondSection.setTag(null);
        this.addressInput.setTag(null);
        this.thirdSection.setTag(null);
        this.titleText.setTag(null);
        // Attaches this binding to the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners; the number is the source id passed back to onTextChanged / onClick
        onVendorClickListener = new TextChangedCallback(this, 6);
        onEditNameClickListener = new ClickCallback(this, 7);
        onEmailClickListener = new ClickCallback(this, 4);
        onPhoneClickListener = new ClickCallback(this, 5);
        onUserAvatarClickListener = new ClickCallback(this, 2);
        onPartnerClickListener = new ClickCallback(this, 10);
        onCoverClickListener = new ClickCallback(this, 3);
        onAvatarClickListener = new TextChangedCallback(this, 8);
        onBackClickListener = new ClickCallback(this, 12);
        onSaveClickListener = new ClickCallback(this, 11);
        onCancelClickListener = new ClickCallback(this, 1);
        onAddPhotoClickListener = new ClickCallback(this, 13);
        onDeleteClickListener = new ClickCallback(this, 9);
        // Runs last so the first rebind sees every field and listener already assigned.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs the flags. 0x800000 is part of every mask that guards a view write
     * in executeBindings, so this one bit makes the next pass rewrite every view and re-attach all
     * listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x800000L;
        }
        // Only schedules the pass; the views change when executeBindings runs.
        requestRebind();
    }

    /**
     * Called when an observed LiveData slot changes. The slot id picks the handler, and each
     * handler sets bit 1 shifted left by that id, so slot 10 gives 0x400. Returning true asks for
     * a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The handlers ignore the object itself and only set a flag bit, so each cast just has to
        // match the LiveData registered under that slot.
        switch (localFieldId) {
            case 0:
                return onChangeIsSaving((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2:
                return onChangeEmail((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3:
                return onChangeIsEnabled((app.listupdate.MutableStateLiveData<java.lang.Boolean>) object, fieldId);
            case 4:
                return onChangeMinAge((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5:
                return onChangeTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6:
                return onChangeIsVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7:
                return onChangeSubtitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8:
                return onChangeDescription((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9:
                return onChangeHasCover((app.listupdate.MutableStateLiveData<java.lang.Boolean>) object, fieldId);
            case 10:
                return onChangePhone((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 11:
                return onChangeLocation((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 12:
                return onChangeBio((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 13:
                return onChangeIsEditable((app.listupdate.MutableStateLiveData<java.lang.Boolean>) object, fieldId);
            case 14:
                return onChangeIsNotified((app.listupdate.MutableStateLiveData<java.lang.Boolean>) object, fieldId);
            case 15:
                return onChangeWebsite((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 16:
                return onChangeCount((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 17:
                return onChangeVendor((androidx.lifecycle.MutableLiveData<net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity>) object, fieldId);
            case 18:
                return onChangeAddress((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 19:
                return onChangeTag((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        // Unknown slot ids leave the flags untouched and trigger no rebind.
        return false;
    }

    /**
     * Only whole-object notifications (BR._all) count; any other field id returns false and
     * changes nothing. Slot 14 is registered with the state's list-visibility LiveData, so bit
     * 0x4000 reruns the progressBar visibility.
     */
    public final boolean onChangeIsNotified(app.listupdate.MutableStateLiveData<java.lang.Boolean> isNotified, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 holds the state's offer-visibility LiveData; bit 0x8 reruns the loadingView
     * visibility.
     */
    public final boolean onChangeIsEnabled(app.listupdate.MutableStateLiveData<java.lang.Boolean> isEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 holds the state's detail text; bit 0x4 reruns the avatarImage bindImage call and the
     * userAvatarImage visibility.
     */
    public final boolean onChangeEmail(androidx.lifecycle.MutableLiveData<java.lang.String> email, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 16 holds the state's accent color; bit 0x10000 reruns the photoView background and its
     * bindAction call.
     */
    public final boolean onChangeCount(androidx.lifecycle.MutableLiveData<java.lang.Integer> count, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0 holds the state's selected flag; bit 0x1 reruns the nameText text and the photoView
     * bindAction call.
     */
    public final boolean onChangeIsSaving(androidx.lifecycle.MutableLiveData<java.lang.Boolean> isSaving, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 19 holds the state's badge text; bit 0x80000 reruns the nameText text and visibility,
     * the coverImage2 visibility, and bindAction.
     */
    public final boolean onChangeTag(androidx.lifecycle.MutableLiveData<java.lang.String> tag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Text watchers from phoneInput (source 6) and surnameInput (source 8) land here. With no
     * action handler set, the edit is ignored.
     */
    @Override
    public final void onTextChanged(int sourceId, CharSequence s, int start, int before, int count) {
        switch (sourceId) {
            case 6: {
                EditProfileViewModel listener = this.listener;
                if (listener != null) {
                    // The raw CharSequence is forwarded on every change; nothing here trims or
                    // converts it.
                    listener.setOwnerName(s);
                }
                break;
            }
            case 8: {
                EditProfileViewModel listener = this.listener;
                if (listener != null) {
                    listener.setPartnerName(s);
                }
                break;
            }
        }
    }

    /**
     * Slot 10 holds the state's extra text. Bit 0x400 reruns the coverImage2 and nameText
     * visibility and bindAction.
     */
    public final boolean onChangePhone(androidx.lifecycle.MutableLiveData<java.lang.String> phone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 12 holds the state's summary text; bit 0x1000 rewrites surnameInput.
     */
    public final boolean onChangeBio(androidx.lifecycle.MutableLiveData<java.lang.String> bio, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * One entry point for every click. The source id fixed at construction tells which view fired,
     * and the matching case calls one method on the handler or on the view model.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        switch (sourceId) {
            // Attached to actionButton.
            case 1: {
                // Each case copies the field into a local before the null check, so the call uses
                // the same object that was checked. Clicks before the variable is set do nothing.
                EditProfileViewModel listener = this.listener;
                if (listener != null) {
                    listener.saveProfile();
                }
                break;
            }
            // Attached to titleText.
            case 2: {
                EditProfileViewModel listener = this.listener;
                if (listener != null) {
                    listener.closeScreen();
                }
                break;
            }
            // Attached to submitButton; opens the pending image dialog for the cover.
            case 3: {
                HomeScreenViewModel vendorSearchViewModel = this.viewModel;
                if (vendorSearchViewModel != null) {
                    vendorSearchViewModel.showPendingDialog(ProfileImageType.COVER);
                }
                break;
            }
            // Attached to avatarImage; requests the user-avatar dialog.
            case 4: {
                HomeScreenViewModel vendorSearchViewModel = this.viewModel;
                if (vendorSearchViewModel != null) {
                    vendorSearchViewModel.showPendingDialog(ProfileImageType.USER_AVATAR);
                }
                break;
            }
            // Attached to photoView; requests the partner-avatar dialog.
            case 5: {
                HomeScreenViewModel vendorSearchViewModel = this.viewModel;
                if (vendorSearchViewModel != null) {
                    vendorSearchViewModel.showPendingDialog(ProfileImageType.PARTNER_AVATAR);
                }
                break;
            }
            // Attached to firstSection; sends a toggle event with false.
            case 7: {
                EditProfileViewModel listener = this.listener;
                if (listener != null) {
                    listener.emitToggleEvent(false);
                }
                break;
            }
            // Attached to messageInput; sends a toggle event with true, the opposite of source 7.
            case 9: {
                EditProfileViewModel listener = this.listener;
                if (listener != null) {
                    listener.emitToggleEvent(true);
                }
                break;
            }
            // Attached to addressInput.
            case 10: {
                EditProfileViewModel listener = this.listener;
                if (listener != null) {
                    listener.emitDismissEvent();
                }
                break;
            }
            // Attached to emailInput.
            case 11: {
                EditProfileViewModel listener = this.listener;
                if (listener != null) {
                    listener.emitSuccessEvent();
                }
                break;
            }
            // Attached to nameInput.
            case 12: {
                EditProfileViewModel listener = this.listener;
                if (listener != null) {
                    listener.emitNavigateEvent();
                }
                break;
            }
            // Attached to firstFrame; the only click that passes a navigation source to the view
            // model.
            case 13: {
                HomeScreenViewModel vendorSearchViewModel = this.viewModel;
                if (vendorSearchViewModel != null) {
                    vendorSearchViewModel.onPlannerAction(NavigationEvent.NavigationSource.FROM_EDIT_PROFILE);
                }
                break;
            }
        }
    }

    /**
     * Slot 18 holds the state's message text. Bit 0x40000 reruns the userAvatarImage visibility
     * and the partnerNameText text.
     */
    public final boolean onChangeAddress(androidx.lifecycle.MutableLiveData<java.lang.String> address, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 9 holds the state's banner-visibility flag; bit 0x200 reruns the avatarProgressBar
     * visibility.
     */
    public final boolean onChangeHasCover(app.listupdate.MutableStateLiveData<java.lang.Boolean> hasCover, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6 holds the state's has-results flag; bit 0x40 reruns the partnerNameText text.
     */
    public final boolean onChangeIsVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> isVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 13 holds the state's map-visibility flag. Bit 0x2000 reruns the submitButton background
     * and text color and the coverProgressBar visibility.
     */
    public final boolean onChangeIsEditable(app.listupdate.MutableStateLiveData<java.lang.Boolean> isEditable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 holds the state's tint color; bit 0x10 reruns the avatarImage background and its
     * bindImage call.
     */
    public final boolean onChangeMinAge(androidx.lifecycle.MutableLiveData<java.lang.Integer> minAge, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 holds the state's header text; bit 0x20 reruns the coverImage bindImage call.
     */
    public final boolean onChangeTitle(androidx.lifecycle.MutableLiveData<java.lang.String> title, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7 holds the state's hint text; bit 0x80 rewrites phoneInput.
     */
    public final boolean onChangeSubtitle(androidx.lifecycle.MutableLiveData<java.lang.String> subtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 17 holds the state's vendor item; bit 0x20000 reruns bindVendorName on thirdSection.
     */
    public final boolean onChangeVendor(androidx.lifecycle.MutableLiveData<net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity> vendor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 holds the state's website text; bit 0x2 also reruns bindVendorName.
     */
    public final boolean onChangeName(androidx.lifecycle.MutableLiveData<java.lang.String> name, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 11 holds the handler's weddingDateText; bit 0x800 rewrites secondSection.
     */
    public final boolean onChangeLocation(androidx.lifecycle.MutableLiveData<java.lang.String> location, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 8 holds the handler's weddingEndTimeText; bit 0x100 rewrites nameInput.
     */
    public final boolean onChangeDescription(androidx.lifecycle.MutableLiveData<java.lang.String> description, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in three phases. It first computes the values whose sources are flagged, then combines
     * them into visibilities and texts, then writes each view whose guard mask meets the flags.
     * Values whose guard is not met keep neutral placeholders that are never written.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under the lock means a change during this pass sets fresh
        // bits and gets its own pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Reading both variables once keeps the whole pass consistent even if a setter runs
        // meanwhile.
        EditProfileViewModel listener = this.listener;
        HomeScreenViewModel vendorSearchViewModel = this.viewModel;
        String weddingEndTimeValue;
        String weddingStartTimeValue;
        int profilePartnerVisibility;
        String weddingDateValue;
        // Listener-side block. 0x908900 is the handler bit 0x100000, the full-invalidate bit
        // 0x800000, and the bits of slots 8, 11 and 15, the three LiveData the handler supplies.
        if ((0x908900L & dirtyFlags) != 0L) {
            // The feature flag is re-read only when the handler changes or on a full invalidate.
            // It is not observed, so a flag flip alone does not update partnerLayout.
            long roleFlags = dirtyFlags & 0x900000L;
            if (roleFlags != 0L) {
                FeatureFlags flagSystemManager;
                if (listener != null) {
                    flagSystemManager = listener.getFlagSystemManager();
                } else {
                    flagSystemManager = null;
                }
                boolean isRoleSelectionEnabled;
                // A missing handler or flag manager counts as disabled, which keeps partnerLayout
                // visible.
                if (flagSystemManager != null) {
                    isRoleSelectionEnabled = flagSystemManager.isRoleSelectionEnabled();
                } else {
                    isRoleSelectionEnabled = false;
                }
                if (roleFlags != 0L) {
                    // These high bits only record which branch was taken; no later guard in this
                    // method tests them.
                    dirtyFlags |= isRoleSelectionEnabled ? 2251799813685248L : 1125899906842624L;
                }
                // Example: role selection enabled gives GONE and partnerLayout hides; disabled or
                // unknown gives VISIBLE.
                profilePartnerVisibility = isRoleSelectionEnabled ? View.GONE : View.VISIBLE;
            } else {
                // Zero equals View.VISIBLE but is never applied, because partnerLayout is written
                // only under 0x900000, the same bits that lead into the branch above.
                profilePartnerVisibility = 0;
            }
            if ((dirtyFlags & 0x900100L) != 0L) {
                androidx.lifecycle.LiveData weddingEndTimeText;
                if (listener != null) {
                    weddingEndTimeText = listener.getWeddingEndTimeText();
                } else {
                    weddingEndTimeText = null;
                }
                // Registers slot 8 against the handler's current LiveData, replacing any earlier
                // registration. With no handler the slot is unregistered and the text becomes
                // null.
                updateLiveDataRegistration(8, weddingEndTimeText);
                if (weddingEndTimeText != null) {
                    weddingEndTimeValue = (String) weddingEndTimeText.getValue();
                } else {
                    weddingEndTimeValue = null;
                }
            } else {
                weddingEndTimeValue = null;
            }
            if ((dirtyFlags & 0x900800L) != 0L) {
                androidx.lifecycle.LiveData weddingDateText;
                if (listener != null) {
                    weddingDateText = listener.getWeddingDateText();
                } else {
                    weddingDateText = null;
                }
                // Slot 11 supplies the secondSection text.
                updateLiveDataRegistration(11, weddingDateText);
                if (weddingDateText != null) {
                    weddingDateValue = (String) weddingDateText.getValue();
                } else {
                    weddingDateValue = null;
                }
            } else {
                weddingDateValue = null;
            }
            if ((dirtyFlags & 0x908000L) != 0L) {
                androidx.lifecycle.LiveData weddingStartTimeText;
                if (listener != null) {
                    weddingStartTimeText = listener.getWeddingStartTimeText();
                } else {
                    weddingStartTimeText = null;
                }
                // Slot 15 supplies the emailInput text.
                updateLiveDataRegistration(15, weddingStartTimeText);
                if (weddingStartTimeText != null) {
                    weddingStartTimeValue = (String) weddingStartTimeText.getValue();
                } else {
                    weddingStartTimeValue = null;
                }
            } else {
                weddingStartTimeValue = null;
            }
        } else {
            weddingStartTimeValue = null;
            profilePartnerVisibility = 0;
            weddingEndTimeValue = null;
            weddingDateValue = null;
        }
        String badgeValue;
        String vendorName;
        String hintValue;
        ColorStateList submitTextColor;
        Integer accentValue;
        String websiteValue;
        String headerValue;
        String extraValue;
        int coverProgressVisibility;
        int listVisibility;
        boolean hasResultsNot;
        boolean selectedNot;
        String summaryValue;
        Integer tintValue;
        String detailValue;
        boolean detailEmpty;
        boolean extraEmpty;
        HomeViewModel state;
        boolean selectedBoolean;
        Drawable submitBackground;
        int loadingVisibility;
        int bannerVisibility;
        // State-side block. 0xaf76ff holds the view-model bit 0x200000, the full-invalidate bit,
        // and the bits of all seventeen slots that come from the state object.
        if ((dirtyFlags & 0xaf76ffL) != 0L) {
            if (vendorSearchViewModel != null) {
                // The state object is fetched again on each such pass and is not observed itself.
                // A null view model makes every state LiveData below null, which unregisters those
                // slots and blanks their values.
                state = vendorSearchViewModel.getState();
            } else {
                state = null;
            }
            if ((dirtyFlags & 0xa90401L) != 0L) {
                androidx.lifecycle.LiveData selected;
                androidx.lifecycle.LiveData extra;
                androidx.lifecycle.LiveData accent;
                androidx.lifecycle.LiveData badge;
                if (state != null) {
                    selected = state.getSelected();
                    extra = state.getExtra();
                    accent = state.getAccent();
                    badge = state.getBadge();
                } else {
                    accent = null;
                    badge = null;
                    selected = null;
                    extra = null;
                }
                // Four slots are registered together because selected, extra, accent and badge all
                // feed the single bindAction call on photoView.
                updateLiveDataRegistration(0, selected);
                updateLiveDataRegistration(10, extra);
                updateLiveDataRegistration(16, accent);
                updateLiveDataRegistration(19, badge);
                Boolean selectedValue = selected != null ? (Boolean) selected.getValue() : null;
                if (extra != null) {
                    extraValue = (String) extra.getValue();
                } else {
                    extraValue = null;
                }
                if (accent != null) {
                    accentValue = (Integer) accent.getValue();
                } else {
                    accentValue = null;
                }
                if (badge != null) {
                    badgeValue = (String) badge.getValue();
                } else {
                    badgeValue = null;
                }
                // safeUnbox turns a missing or null Boolean into false, so an unset selection
                // counts as not selected.
                selectedBoolean = ViewDataBinding.safeUnbox(selectedValue);
                long selectedFlags = dirtyFlags & 0xa80001L;
                if (selectedFlags != 0L) {
                    selectedNot = !selectedBoolean;
                    if (selectedFlags != 0L) {
                        // Branch bits only; no later guard in this method tests them.
                        dirtyFlags |= selectedNot ? 35184372088832L : 17592186044416L;
                    }
                } else {
                    selectedNot = false;
                }
                long extraFlags = dirtyFlags & 0xa80400L;
                if (extraFlags != 0L) {
                    // A null or empty extra string counts as empty.
                    extraEmpty = TextUtils.isEmpty(extraValue);
                    if (extraFlags != 0L) {
                        if (extraEmpty) {
                            // When extra is empty, these bits open the badge checks below.
                            // Otherwise the other pair is set and the badge is never examined,
                            // since both badge views then hide anyway.
                            dirtyFlags |= 0x20000080000000L;
                        } else {
                            dirtyFlags |= 0x10000040000000L;
                        }
                    }
                } else {
                    extraEmpty = false;
                }
            } else {
                selectedBoolean = false;
                accentValue = null;
                badgeValue = null;
                extraValue = null;
                selectedNot = false;
                extraEmpty = false;
            }
            // Website and vendor item are read together because bindVendorName takes both.
            if ((dirtyFlags & 0xa20002L) != 0L) {
                androidx.lifecycle.LiveData website;
                androidx.lifecycle.LiveData vendorItem;
                if (state != null) {
                    website = state.getWebsite();
                    vendorItem = state.getVendorItem();
                } else {
                    website = null;
                    vendorItem = null;
                }
                updateLiveDataRegistration(1, website);
                updateLiveDataRegistration(17, vendorItem);
                if (website != null) {
                    websiteValue = (String) website.getValue();
                } else {
                    websiteValue = null;
                }
                VendorSearchItemEntity vendorItemValue;
                if (vendorItem != null) {
                    vendorItemValue = (VendorSearchItemEntity) vendorItem.getValue();
                } else {
                    vendorItemValue = null;
                }
                if (vendorItemValue != null) {
                    // Only the entity's name is used; a missing entity gives a null name.
                    vendorName = vendorItemValue.getName();
                } else {
                    vendorName = null;
                }
            } else {
                websiteValue = null;
                vendorName = null;
            }
            // The mask also holds tint's 0x10 and message's 0x40000 besides detail's 0x4.
            // detailValue feeds bindImage alongside tint, and detailEmpty gates the message check.
            if ((dirtyFlags & 0xa40014L) != 0L) {
                androidx.lifecycle.LiveData detail;
                if (state != null) {
                    detail = state.getDetail();
                } else {
                    detail = null;
                }
                updateLiveDataRegistration(2, detail);
                if (detail != null) {
                    detailValue = (String) detail.getValue();
                } else {
                    detailValue = null;
                }
                // Emptiness matters only for the userAvatarImage visibility, guarded by 0xa40004,
                // so a tint-only change skips it.
                long detailFlags = dirtyFlags & 0xa40004L;
                if (detailFlags != 0L) {
                    detailEmpty = TextUtils.isEmpty(detailValue);
                    if (detailFlags != 0L) {
                        if (detailEmpty) {
                            // Marks detail as empty. This bit lets the message LiveData be read
                            // below and its emptiness be tested.
                            dirtyFlags |= 0x8000000000L;
                        } else {
                            dirtyFlags |= 0x4000000000L;
                        }
                    }
                } else {
                    detailEmpty = false;
                }
            } else {
                detailValue = null;
                detailEmpty = false;
            }
            // The offer-visibility flag drives loadingView.
            long offerFlags = dirtyFlags & 0xa00008L;
            if (offerFlags != 0L) {
                androidx.lifecycle.LiveData offerVisible;
                if (state != null) {
                    offerVisible = state.getOfferVisible();
                } else {
                    offerVisible = null;
                }
                updateLiveDataRegistration(3, offerVisible);
                boolean offerVisibleBoolean = ViewDataBinding.safeUnbox(offerVisible != null ? (Boolean) offerVisible.getValue() : null);
                if (offerFlags != 0L) {
                    // Branch bits only; not tested later in this method.
                    dirtyFlags |= offerVisibleBoolean ? 8589934592L : 4294967296L;
                }
                // true gives VISIBLE; false, null or a missing LiveData gives GONE.
                loadingVisibility = offerVisibleBoolean ? View.VISIBLE : View.GONE;
            } else {
                loadingVisibility = 0;
            }
            // Tint feeds both the avatarImage background and its bindImage call.
            if ((dirtyFlags & 0xa00014L) != 0L) {
                androidx.lifecycle.LiveData tintState;
                if (state != null) {
                    tintState = state.getTint();
                } else {
                    tintState = null;
                }
                updateLiveDataRegistration(4, tintState);
                if (tintState != null) {
                    tintValue = (Integer) tintState.getValue();
                } else {
                    tintValue = null;
                }
            } else {
                tintValue = null;
            }
            // The header string goes to coverImage together with a placeholder drawable.
            if ((dirtyFlags & 0xa00020L) != 0L) {
                androidx.lifecycle.LiveData header;
                if (state != null) {
                    header = state.getHeader();
                } else {
                    header = null;
                }
                updateLiveDataRegistration(5, header);
                if (header != null) {
                    headerValue = (String) header.getValue();
                } else {
                    headerValue = null;
                }
            } else {
                headerValue = null;
            }
            // The mask includes the message bit, so a message change re-evaluates hasResults and
            // rewrites partnerNameText.
            long hasResultsFlags = dirtyFlags & 0xa40040L;
            if (hasResultsFlags != 0L) {
                androidx.lifecycle.LiveData hasResults;
                if (state != null) {
                    hasResults = state.getHasResults();
                } else {
                    hasResults = null;
                }
                updateLiveDataRegistration(6, hasResults);
                // A null or missing hasResults unboxes to false, so hasResultsNot is true and the
                // message will be shown.
                hasResultsNot = !ViewDataBinding.safeUnbox(hasResults != null ? (Boolean) hasResults.getValue() : null);
                if (hasResultsFlags != 0L) {
                    // 0x20000000000, set when there are no results, is one of the two bits that
                    // open the message read below.
                    dirtyFlags |= hasResultsNot ? 2199023255552L : 1099511627776L;
                }
            } else {
                hasResultsNot = false;
            }
            // The hint string goes to phoneInput.
            if ((dirtyFlags & 0xa00080L) != 0L) {
                androidx.lifecycle.LiveData hint;
                if (state != null) {
                    hint = state.getHint();
                } else {
                    hint = null;
                }
                updateLiveDataRegistration(7, hint);
                if (hint != null) {
                    hintValue = (String) hint.getValue();
                } else {
                    hintValue = null;
                }
            } else {
                hintValue = null;
            }
            // The banner flag drives avatarProgressBar.
            long bannerFlags = dirtyFlags & 0xa00200L;
            if (bannerFlags != 0L) {
                androidx.lifecycle.LiveData bannerVisible;
                if (state != null) {
                    bannerVisible = state.getBannerVisible();
                } else {
                    bannerVisible = null;
                }
                updateLiveDataRegistration(9, bannerVisible);
                boolean bannerVisibleBoolean = ViewDataBinding.safeUnbox(bannerVisible != null ? (Boolean) bannerVisible.getValue() : null);
                if (bannerFlags != 0L) {
                    dirtyFlags |= bannerVisibleBoolean ? 34359738368L : 17179869184L;
                }
                // true gives VISIBLE; false or null gives GONE.
                bannerVisibility = bannerVisibleBoolean ? View.VISIBLE : View.GONE;
            } else {
                bannerVisibility = 0;
            }
            // The summary string goes to surnameInput.
            if ((dirtyFlags & 0xa01000L) != 0L) {
                androidx.lifecycle.LiveData summary;
                if (state != null) {
                    summary = state.getSummary();
                } else {
                    summary = null;
                }
                updateLiveDataRegistration(12, summary);
                if (summary != null) {
                    summaryValue = (String) summary.getValue();
                } else {
                    summaryValue = null;
                }
            } else {
                summaryValue = null;
            }
            // One map-visibility flag drives three writes: the submitButton background, its text
            // color and the coverProgressBar visibility.
            long mapFlags = dirtyFlags & 0xa02000L;
            if (mapFlags != 0L) {
                androidx.lifecycle.LiveData mapVisible;
                if (state != null) {
                    mapVisible = state.getMapVisible();
                } else {
                    mapVisible = null;
                }
                updateLiveDataRegistration(13, mapVisible);
                boolean isMapVisibleBoolean = ViewDataBinding.safeUnbox(mapVisible != null ? (Boolean) mapVisible.getValue() : null);
                if (mapFlags != 0L) {
                    dirtyFlags |= isMapVisibleBoolean ? 138009378816L : 69004689408L;
                }
                coverProgressVisibility = isMapVisibleBoolean ? View.VISIBLE : View.GONE;
                if (isMapVisibleBoolean) {
                    // Resolved against submitButton's own context, so the color follows that
                    // view's theme.
                    submitTextColor = AppCompatResources.getColorStateList(this.submitButton.getContext(), ColorIds.submitTextActive);
                } else {
                    submitTextColor = AppCompatResources.getColorStateList(this.submitButton.getContext(), ColorIds.submitTextDefault);
                }
                submitBackground = AppCompatResources.getDrawable(this.submitButton.getContext(), isMapVisibleBoolean ? DrawableIds.submitBackgroundActive : DrawableIds.submitBackgroundDefault);
            } else {
                submitTextColor = null;
                submitBackground = null;
                coverProgressVisibility = 0;
            }
            // The list-visibility flag drives progressBar.
            long listFlags = dirtyFlags & 0xa04000L;
            if (listFlags != 0L) {
                androidx.lifecycle.LiveData listVisible;
                if (state != null) {
                    listVisible = state.getListVisible();
                } else {
                    listVisible = null;
                }
                updateLiveDataRegistration(14, listVisible);
                boolean listVisibleBoolean = ViewDataBinding.safeUnbox(listVisible != null ? (Boolean) listVisible.getValue() : null);
                if (listFlags != 0L) {
                    // Branch bits only; not tested later in this method.
                    dirtyFlags |= listVisibleBoolean ? 134217728L : 67108864L;
                }
                listVisibility = listVisibleBoolean ? View.VISIBLE : View.GONE;
            } else {
                listVisibility = 0;
            }
        } else {
            // No state-side bit is set, so every value keeps a neutral default. Every view write
            // that uses these values has a guard inside 0xaf76ff, so none of them is reached.
            hasResultsNot = false;
            submitTextColor = null;
            listVisibility = 0;
            bannerVisibility = 0;
            loadingVisibility = 0;
            hintValue = null;
            summaryValue = null;
            coverProgressVisibility = 0;
            submitBackground = null;
            state = null;
            selectedNot = false;
            headerValue = null;
            extraEmpty = false;
            detailEmpty = false;
            extraValue = null;
            detailValue = null;
            accentValue = null;
            selectedBoolean = false;
            tintValue = null;
            badgeValue = null;
            websiteValue = null;
            vendorName = null;
        }
        boolean badgeEmpty;
        boolean badgeNotEmpty;
        // Badge emptiness is tested only when extra was empty in this pass, using the bits set at
        // the extra check.
        if ((dirtyFlags & 0x20000080000000L) != 0L) {
            badgeEmpty = TextUtils.isEmpty(badgeValue);
            // 0x20000000000000 is also set only on the extra-empty path, so here badgeNotEmpty is
            // the plain negation.
            if ((dirtyFlags & 0x20000000000000L) != 0L) {
                badgeNotEmpty = !badgeEmpty;
            } else {
                badgeNotEmpty = false;
            }
        } else {
            badgeEmpty = false;
            badgeNotEmpty = false;
        }
        String badgeText;
        // Example: selected false and badge "3" gives "3"; selected true gives an empty string, so
        // nameText is blanked rather than hidden.
        if ((dirtyFlags & 0xa80001L) != 0L) {
            badgeText = selectedNot ? badgeValue : "";
        } else {
            badgeText = null;
        }
        String messageValue;
        boolean messageEmpty;
        // 0x28000000000 joins the detail-empty bit 0x8000000000 and the no-results bit
        // 0x20000000000. The message is read only when one of those cases needs it; otherwise slot
        // 18 keeps its previous registration.
        if ((dirtyFlags & 0x28000000000L) != 0L) {
            androidx.lifecycle.LiveData message;
            if (state != null) {
                message = state.getMessage();
            } else {
                message = null;
            }
            updateLiveDataRegistration(18, message);
            if (message != null) {
                messageValue = (String) message.getValue();
            } else {
                messageValue = null;
            }
            // messageEmpty matters only on the detail-empty path.
            if ((dirtyFlags & 0x8000000000L) != 0L) {
                messageEmpty = TextUtils.isEmpty(messageValue);
            } else {
                messageEmpty = false;
            }
        } else {
            messageValue = null;
            messageEmpty = false;
        }
        // coverImage2 and nameText visibility combine the extra and badge checks.
        long badgeVisibilityFlags = dirtyFlags & 0xa80400L;
        int coverImageVisibility;
        int nameTextVisibility;
        if (badgeVisibilityFlags != 0L) {
            // A non-empty extra hides both badge views whatever the badge holds.
            if (!extraEmpty) {
                badgeEmpty = false;
            }
            if (!extraEmpty) {
                badgeNotEmpty = false;
            }
            if (badgeVisibilityFlags != 0L) {
                // Branch bits only; not tested later in this method.
                dirtyFlags |= badgeEmpty ? 8796093022208L : 4398046511104L;
            }
            if ((dirtyFlags & 0xa80400L) != 0L) {
                dirtyFlags |= badgeNotEmpty ? 562949953421312L : 281474976710656L;
            }
            // Example: extra "" with badge "" shows coverImage2 and hides nameText; extra "" with
            // badge "3" does the reverse; any non-empty extra hides both.
            coverImageVisibility = badgeEmpty ? View.VISIBLE : View.GONE;
            nameTextVisibility = badgeNotEmpty ? View.VISIBLE : View.GONE;
        } else {
            coverImageVisibility = 0;
            nameTextVisibility = 0;
        }
        // userAvatarImage shows only when detail and message are both empty.
        long messageVisibilityFlags = dirtyFlags & 0xa40004L;
        int userAvatarVisibility;
        if (messageVisibilityFlags != 0L) {
            // A non-empty detail forces messageEmpty to false, overriding any value read above.
            if (!detailEmpty) {
                messageEmpty = false;
            }
            if (messageVisibilityFlags != 0L) {
                dirtyFlags |= messageEmpty ? 140737488355328L : 70368744177664L;
            }
            // Example: detail "" with message null gives VISIBLE; detail "a" gives GONE without
            // looking at the message.
            userAvatarVisibility = messageEmpty ? View.VISIBLE : View.GONE;
        } else {
            userAvatarVisibility = 0;
        }
        long hasResultsTextFlags = dirtyFlags & 0xa40040L;
        String hasResultsMessage;
        if (hasResultsTextFlags != 0L) {
            // Example: with no results, partnerNameText shows the message; with results, it gets
            // an empty string.
            hasResultsMessage = !hasResultsNot ? "" : messageValue;
        } else {
            hasResultsMessage = null;
        }
        // The submitButton style and the coverProgressBar both follow the map-visibility flag.
        if ((dirtyFlags & 0xa02000L) != 0L) {
            ViewBindingAdapter.setBackground(this.submitButton, submitBackground);
            this.submitButton.setTextColor(submitTextColor);
            this.coverProgressBar.setVisibility(coverProgressVisibility);
        }
        // 0x800000 is only set by invalidateAll(), so listeners are attached once
        if ((0x800000L & dirtyFlags) != 0L) {
            // Each line pairs a view with one callback id; this one makes submitButton open the
            // cover dialog through source 3.
            this.submitButton.setOnClickListener(onCoverClickListener);
            this.nameInput.setOnClickListener(onBackClickListener);
            // Only the on-change hook is supplied for surnameInput and phoneInput; the before,
            // after and attribute-change hooks are passed as null.
            TextViewBindingAdapter.setTextWatcher(this.surnameInput, null, onAvatarClickListener, null, null);
            this.emailInput.setOnClickListener(onSaveClickListener);
            TextViewBindingAdapter.setTextWatcher(this.phoneInput, null, onVendorClickListener, null, null);
            this.actionButton.setOnClickListener(onCancelClickListener);
            this.photoView.setOnClickListener(onPhoneClickListener);
            this.messageInput.setOnClickListener(onDeleteClickListener);
            this.avatarImage.setOnClickListener(onEmailClickListener);
            this.firstSection.setOnClickListener(onEditNameClickListener);
            this.firstFrame.setOnClickListener(onAddPhotoClickListener);
            this.addressInput.setOnClickListener(onPartnerClickListener);
            this.titleText.setOnClickListener(onUserAvatarClickListener);
        }
        if ((0xa00000L & dirtyFlags) != 0L) {
            // Countdown receives the view model on a full invalidate or when setViewModel runs,
            // not on state LiveData changes.
            this.countdown.setViewModel(vendorSearchViewModel);
        }
        if ((dirtyFlags & 0xa00020L) != 0L) {
            ImageView view = this.coverImage;
            // The placeholder drawable is loaded again each time the header slot changes.
            ActionBindingAdapter.bindImage(view, headerValue, AppCompatResources.getDrawable(view.getContext(), DrawableIds.coverPlaceholder), null, null, null);
        }
        if ((0x900100L & dirtyFlags) != 0L) {
            // nameInput shows the handler's end-time text from slot 8.
            TextViewBindingAdapter.setText(this.nameInput, weddingEndTimeValue);
        }
        if ((0xa01000L & dirtyFlags) != 0L) {
            // surnameInput shows the state's summary from slot 12.
            TextViewBindingAdapter.setText(this.surnameInput, summaryValue);
        }
        if ((0x908000L & dirtyFlags) != 0L) {
            // emailInput shows the handler's start-time text from slot 15.
            TextViewBindingAdapter.setText(this.emailInput, weddingStartTimeValue);
        }
        if ((dirtyFlags & 0xa00080L) != 0L) {
            // phoneInput shows the state's hint from slot 7.
            TextViewBindingAdapter.setText(this.phoneInput, hintValue);
        }
        if ((0xa04000L & dirtyFlags) != 0L) {
            this.progressBar.setVisibility(listVisibility);
        }
        if ((dirtyFlags & 0xa80400L) != 0L) {
            // Both visibilities come from the same extra and badge combination, so they are
            // written together.
            this.coverImage2.setVisibility(coverImageVisibility);
            this.nameText.setVisibility(nameTextVisibility);
        }
        if ((dirtyFlags & 0xa80001L) != 0L) {
            // Written on a selection or badge change, independent of the visibility above.
            TextViewBindingAdapter.setText(this.nameText, badgeText);
        }
        if ((dirtyFlags & 0xa00200L) != 0L) {
            this.avatarProgressBar.setVisibility(bannerVisibility);
        }
        if ((0x900000L & dirtyFlags) != 0L) {
            // Depends only on the handler's feature flag, never on view-model state.
            this.partnerLayout.setVisibility(profilePartnerVisibility);
        }
        if ((dirtyFlags & 0xa00008L) != 0L) {
            this.loadingView.setVisibility(loadingVisibility);
        }
        if ((dirtyFlags & 0xa40004L) != 0L) {
            this.userAvatarImage.setVisibility(userAvatarVisibility);
        }
        if (hasResultsTextFlags != 0L) {
            TextViewBindingAdapter.setText(this.partnerNameText, hasResultsMessage);
        }
        if ((0xa10000L & dirtyFlags) != 0L) {
            // The photoView background follows the accent color and reruns on accent changes as
            // well as on full and view-model passes.
            ViewBindingAdapter.setBackground(this.photoView, Converters.convertColorToDrawable(accentValue));
        }
        if ((dirtyFlags & 0xa90401L) != 0L) {
            // bindAction takes extra, the view model, accent, selection and badge together, so a
            // change in any of their slots reruns it.
            ActionBindingAdapter.bindAction(this.photoView, extraValue, null, vendorSearchViewModel, accentValue, selectedBoolean, badgeValue);
        }
        if ((0xa00010L & dirtyFlags) != 0L) {
            // The avatarImage background follows the tint color.
            ViewBindingAdapter.setBackground(this.avatarImage, Converters.convertColorToDrawable(tintValue));
        }
        if ((dirtyFlags & 0xa00014L) != 0L) {
            // Runs on detail or tint changes, with the show flag fixed at false.
            ActionBindingAdapter.bindImage(this.avatarImage, detailValue, null, vendorSearchViewModel, Boolean.FALSE, tintValue);
        }
        if ((0x900800L & dirtyFlags) != 0L) {
            // secondSection shows the handler's date text from slot 11.
            TextViewBindingAdapter.setText(this.secondSection, weddingDateValue);
        }
        if ((dirtyFlags & 0xa20002L) != 0L) {
            // The vendor name and website are styled together into thirdSection.
            TextStyler.bindVendorName(this.thirdSection, vendorName, websiteValue);
        }
    }

    /**
     * Slot 15 holds the handler's weddingStartTimeText; bit 0x8000 rewrites emailInput.
     */
    public final boolean onChangeWebsite(androidx.lifecycle.MutableLiveData<java.lang.String> website, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Stores the view model and sets bit 0x200000, which is part of every state-side mask, so the
     * next pass re-reads all seventeen state slots and rebinds Countdown.
     */
    public void setViewModel(HomeScreenViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x200000L;
        }
        // Tells observers of this binding that its viewModel property changed, before the rebind
        // is scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Only stores the reference. No dirty bit is set, no rebind is requested, and executeBindings
     * never reads it, so the views do not react to this call.
     */
    public void setCallbacks(LauncherViewModel controller) {
        this.controller = controller;
    }

    /**
     * Sets bit 0x100000, part of the listener-side masks, so the next pass re-reads the flag
     * manager and the handler's three LiveData. Clicks and text edits use the new handler at once
     * because they read the field when fired.
     */
    public void setActionHandler(EditProfileViewModel listener) {
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x100000L;
        }
        notifyPropertyChanged(BR.actionHandler);
        super.requestRebind();
    }

    /**
     * Routes a variable by its BR id. Ids this layout does not declare return false and leave
     * everything unchanged.
     */
    @Override
    public boolean setVariable(int variableIndex, Object variable) {
        boolean variableSet = true;
        if (BR.actionHandler == variableIndex) {
            setActionHandler((EditProfileViewModel) variable);
        } else if (BR.viewModel == variableIndex) {
            setViewModel((HomeScreenViewModel) variable);
        } else if (BR.callbacks == variableIndex) {
            setCallbacks((LauncherViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * True while any bit waits for executeBindings, which clears the field at its start.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
