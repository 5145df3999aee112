/*
 * Binds a profile summary layout to a HomeScreenViewModel. It looks up the inflated views by slot
 * and builds nine click listeners that route back into the view model. It then repaints the views
 * from the LiveData values that the view model's state exposes. Each observed LiveData sits in a
 * numbered slot: a change in slot k sets bit 1<<k in mDirtyFlags, setViewModel sets 0x40000 and
 * invalidateAll sets 0x80000, and each of these paths asks for a rebind. executeBindings then
 * takes and clears the flags and re-reads only the LiveData whose masks match. It re-registers
 * that LiveData and pushes the results into the views. After construction, every read and write of
 * mDirtyFlags is made inside synchronized(this).
 */
package app.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.appcompat.content.res.AppCompatResources;

import androidx.lifecycle.MutableLiveData;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.LiveData;

import app.homescreen2.HomeScreenViewModel;
import app.homescreen2.HomeViewModel;
import app.imagepicker.ProfileImageType;
import app.listupdate.MutableStateLiveData;
import app.profile.vendorsearch.NavigationEvent;
import app.resources.attrs.BR;
import app.resources.attrs.ColorIds;
import app.resources.attrs.DrawableIds;
import app.resources.attrs.ViewIds;
import app.ui.views.ActionBindingAdapter;
import app.ui.views.ImageVisibilityAdapters;
import app.ui.views.TextStyler;
import app.ui.views.ViewVisibility;
import app.ui.views.VisibilityAdapters;


import app.databinding.generated.callback.ClickCallback;

import com.makeramen.roundedimageview.RoundedImageView;


import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity;

import session.UserSession;


/**
 * Implements ClickCallbackListener so that each ClickCallback built in the constructor calls back
 * into _internalCallbackOnClick with its own numeric id.
 */
public class ProfileSummaryBinding extends DataBindingBase implements ClickCallback.ClickCallbackListener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 17 to 22 of the bindings array, and the constructor reads those views
     * back by index; for example, slot 20 becomes the Guideline and slot 19 the top Space.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.reportButton, 17);
        sViewsWithIds.put(ViewIds.sendMessageImage, 18);
        sViewsWithIds.put(ViewIds.spaceTop, 19);
        sViewsWithIds.put(ViewIds.guideline, 20);
        sViewsWithIds.put(ViewIds.spaceBottom, 21);
        sViewsWithIds.put(ViewIds.spaceEnd, 22);
    }

    public final TextView namesText;
    public final TextView titleText;
    public final ImageView badgeImage;
    public final TextView blockButton;
    public final TextView premiumButton;
    /**
     * Bits 0 to 17 mean that the LiveData registered in that slot changed, 0x40000 means the view
     * model was replaced and 0x80000 means a full invalidation. The initial -1 is replaced by
     * invalidateAll before the constructor returns.
     */
    public long mDirtyFlags = -1L;
    public final ConstraintLayout constraintRoot;
    public final TextView captionView;
    public final ImageView captionPlaceholderImage;
    public final TextView avatarImage;
    public final TextView reviewItemAction;
    public final TextView descriptionValue;
    /**
     * Each listener wraps a ClickCallback id from 1 to 9. The listeners are attached to views only
     * when executeBindings runs with the full-invalidation bit set.
     */
    public final View.OnClickListener openProfileListener;
    public final View.OnClickListener ratingListener;
    public final View.OnClickListener sendMessageListener;
    public final View.OnClickListener shareListener;
    public final View.OnClickListener favoriteListener;
    public final View.OnClickListener backListener;
    public final View.OnClickListener reportListener;
    public final View.OnClickListener blockListener;
    public final View.OnClickListener viewPhotosListener;

    public ProfileSummaryBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree under root and fills a 23-entry array. Tagged views land
        // in slots 0 to 16 and the id-mapped views land in 17 to 22.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    public ProfileSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 18 is the number of observable slots, which matches cases 0 to 17 in onFieldChange.
        // The remaining arguments hand slot views to the base class fields used below, such as
        // backgroundImage at slot 1 and favoriteButton at slot 7.
        super(bindingComponent, root, 18, (Guideline) bindings[20], (ImageView) bindings[1], (Space) bindings[19],
                (AppCompatButton) bindings[4], (AppCompatButton) bindings[3], (AppCompatButton) bindings[5],
                (RoundedImageView) bindings[7], (Space) bindings[22], (ImageView) bindings[18], (View) bindings[17],
                (RoundedImageView) bindings[10], (Space) bindings[21]);
        // Clears the per-view tags that mapBindings used to locate each view, so the views no
        // longer carry them.
        this.backgroundImage.setTag(null);
        this.favoriteIcon.setTag(null);
        this.backButton7.setTag(null);
        this.backButton8.setTag(null);
        this.constraintRoot = (ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        this.titleText = (TextView) bindings[11];
        this.titleText.setTag(null);
        this.badgeImage = (ImageView) bindings[12];
        this.badgeImage.setTag(null);
        this.namesText = (TextView) bindings[13];
        this.namesText.setTag(null);
        this.descriptionValue = (TextView) bindings[14];
        this.descriptionValue.setTag(null);
        this.avatarImage = (TextView) bindings[15];
        this.avatarImage.setTag(null);
        this.reviewItemAction = (TextView) bindings[16];
        this.reviewItemAction.setTag(null);
        this.premiumButton = (TextView) bindings[2];
        this.premiumButton.setTag(null);
        this.blockButton = (TextView) bindings[6];
        this.blockButton.setTag(null);
        this.captionView = (TextView) bindings[8];
        this.captionView.setTag(null);
        this.captionPlaceholderImage = (ImageView) bindings[9];
        this.captionPlaceholderImage.setTag(null);
        this.favoriteButton.setTag(null);
        this.viewPhotosButton.setTag(null);
        // Attaches this binding to the root view so that the binding can be retrieved from that
        // view later.
        this.setRootTag(root);
        // listeners
        this.openProfileListener = new ClickCallback(this, 2);
        this.ratingListener = new ClickCallback(this, 6);
        this.sendMessageListener = new ClickCallback(this, 5);
        this.shareListener = new ClickCallback(this, 7);
        this.favoriteListener = new ClickCallback(this, 3);
        this.backListener = new ClickCallback(this, 1);
        this.reportListener = new ClickCallback(this, 4);
        this.blockListener = new ClickCallback(this, 8);
        this.viewPhotosListener = new ClickCallback(this, 9);
        // Replaces the initial -1 with the full-invalidation bit and schedules the first binding
        // pass, in which every block of executeBindings runs.
        this.invalidateAll();
    }

    /**
     * Slot 11 holds the enabled LiveData registered in executeBindings. Only a BR._all
     * notification marks bit 0x800 (1<<11) and returns true to request a rebind; any other field
     * id is ignored.
     */
    private boolean onChangeIsBlocked(MutableStateLiveData<Boolean> mutableStateLiveData, int n) {
        if (n == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x800L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 2 holds the detail LiveData. A BR._all notification sets 0x4 (1<<2), which reruns the
     * detail and tint block.
     */
    private boolean onChangeSubtitle(MutableLiveData<String> liveData, int n) {
        if (n == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 4 holds the accent LiveData, which is registered only while the owner picture is
     * hidden. The bit 0x10 is part of the picture and tint masks.
     */
    private boolean onChangeAge(MutableLiveData<Integer> liveData, int n) {
        if (n == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x10L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 17 holds the owner-avatar-loaded LiveData. Its bit 0x20000 reruns the picture, caption
     * and favoriteButton tint blocks.
     */
    private boolean onChangeIsOnline(MutableLiveData<Boolean> liveData, int n) {
        if (n == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x20000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 14 holds the caption LiveData. Its bit 0x4000 is part of the picture mask 0xec010 and
     * the caption mask 0xe4000.
     */
    private boolean onChangeCityName(MutableLiveData<String> liveData, int n) {
        if (n == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x4000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 15 holds the owner photo URL LiveData. Its bit 0x8000 reruns the picture block but not
     * the caption text block.
     */
    private boolean onChangeCountryName(MutableLiveData<String> liveData, int n) {
        if (n == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x8000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 16 holds the summary LiveData. It shares mask 0xd1000 with the hint in slot 12.
     */
    private boolean onChangeBadgeText(MutableLiveData<String> liveData, int n) {
        if (n == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x10000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 3 holds the tint LiveData. The bit 0x8 reruns both the viewPhotosButton tint and the
     * detail image binding.
     */
    private boolean onChangeCount(MutableLiveData<Integer> liveData, int n) {
        if (n == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 5 holds the has-results LiveData. The bit 0x20 is part of mask 0xc0220, which drives
     * the titleText message and the badge visibility.
     */
    private boolean onChangeIsFavorite(MutableLiveData<Boolean> liveData, int n) {
        if (n == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x20L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 9 holds the message LiveData, which is registered only on the no-results path. The bit
     * 0x200 reruns the message block.
     */
    private boolean onChangeStatus(MutableLiveData<String> liveData, int n) {
        if (n == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x200L;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitle((MutableLiveData) object, fieldId);
            case 1:
                return onChangeName((MutableLiveData) object, fieldId);
            case 2:
                return onChangeSubtitle((MutableLiveData) object, fieldId);
            case 3:
                return onChangeCount((MutableLiveData) object, fieldId);
            case 4:
                return onChangeAge((MutableLiveData) object, fieldId);
            case 5:
                return onChangeIsFavorite((MutableLiveData) object, fieldId);
            case 6:
                return onChangeIsPremium((MutableStateLiveData) object, fieldId);
            case 7:
                return onChangeAvatarUrl((MutableLiveData) object, fieldId);
            case 8:
                return onChangeBio((MutableLiveData) object, fieldId);
            case 9:
                return onChangeStatus((MutableLiveData) object, fieldId);
            case 10:
                return onChangeDescription((MutableLiveData) object, fieldId);
            case 11:
                return onChangeIsBlocked((MutableStateLiveData) object, fieldId);
            case 12:
                return onChangeHeadline((MutableLiveData) object, fieldId);
            case 13:
                return onChangeIsVerified((MutableLiveData) object, fieldId);
            case 14:
                return onChangeCityName((MutableLiveData) object, fieldId);
            case 15:
                return onChangeCountryName((MutableLiveData) object, fieldId);
            case 16:
                return onChangeBadgeText((MutableLiveData) object, fieldId);
            case 17:
                return onChangeIsOnline((MutableLiveData) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int n, Object object) {
        boolean bl = true;
        if (BR.viewModel == n) {
            this.setViewModel((HomeScreenViewModel) object);
        } else {
            bl = false;
        }
        return bl;
    }

    @Override
    public void setViewModel(HomeScreenViewModel homeScreenViewModel) {
        this.viewModel = homeScreenViewModel;
        synchronized (this) {
            mDirtyFlags = mDirtyFlags | 0x40000L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Slot 0 holds the header LiveData. The bit 0x1 shares mask 0xc0001 with the logged-in check,
     * so a header change also recomputes the missing-header visibility.
     */
    public final boolean onChangeTitle(MutableLiveData<String> liveData, int n) {
        if (n == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 6 holds the expanded LiveData. The bit 0x40 reruns the block that shows or hides
     * backButton8 and blockButton.
     */
    public final boolean onChangeIsPremium(MutableStateLiveData<Boolean> mutableStateLiveData, int n) {
        if (n == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x40L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int n, View view) {
        switch (n) {
            // Backed by backListener, which is attached to backButton7.
            case 1:
                HomeScreenViewModel homeScreenViewModel = this.viewModel;
                if (homeScreenViewModel != null) {
                    homeScreenViewModel.showLogoutLayer();
                    break;
                }
                break;
            // Backed by openProfileListener, which is attached to favoriteIcon.
            case 2:
                HomeScreenViewModel homeScreenViewModel2 = this.viewModel;
                if (homeScreenViewModel2 != null) {
                    homeScreenViewModel2.showLoginPrompt();
                    break;
                }
                break;
            // Backed by favoriteListener, which is attached to backButton8, and opens the pending
            // dialog for the cover image type.
            case 3:
                HomeScreenViewModel homeScreenViewModel3 = this.viewModel;
                if (homeScreenViewModel3 != null) {
                    homeScreenViewModel3.showPendingDialog(ProfileImageType.COVER);
                    break;
                }
                break;
            // Cases 4 to 7 are the report (favoriteButton), send-message (viewPhotosButton),
            // rating (namesText) and share (descriptionValue) listeners. When enabled holds true
            // each shows the login prompt, otherwise each shows the promotion. A null state or
            // enabled LiveData leaves the click with no effect.
            case 4:
                HomeScreenViewModel homeScreenViewModel4 = this.viewModel;
                if (homeScreenViewModel4 != null) {
                    HomeViewModel homeViewModel = homeScreenViewModel4.getState();
                    if (homeViewModel != null) {
                        LiveData enabledData = homeViewModel.getEnabled();
                        if (enabledData != null) {
                            if ((Boolean) enabledData.getValue()) {
                                homeScreenViewModel4.showLoginPrompt();
                                break;
                            }
                            homeScreenViewModel4.showPromotion();
                            break;
                        }
                    }
                }
                break;
            case 5:
                HomeScreenViewModel homeScreenViewModel5 = this.viewModel;
                if (homeScreenViewModel5 != null) {
                    HomeViewModel homeViewModel = homeScreenViewModel5.getState();
                    if (homeViewModel != null) {
                        LiveData enabledData = homeViewModel.getEnabled();
                        if (enabledData != null) {
                            if ((Boolean) enabledData.getValue()) {
                                homeScreenViewModel5.showLoginPrompt();
                                break;
                            }
                            homeScreenViewModel5.showPromotion();
                            break;
                        }
                    }
                }
                break;
            case 6:
                HomeScreenViewModel homeScreenViewModel6 = this.viewModel;
                if (homeScreenViewModel6 != null) {
                    HomeViewModel homeViewModel = homeScreenViewModel6.getState();
                    if (homeViewModel != null) {
                        LiveData enabledData = homeViewModel.getEnabled();
                        if (enabledData != null) {
                            if ((Boolean) enabledData.getValue()) {
                                homeScreenViewModel6.showLoginPrompt();
                                break;
                            }
                            homeScreenViewModel6.showPromotion();
                            break;
                        }
                    }
                }
                break;
            case 7:
                HomeScreenViewModel homeScreenViewModel7 = this.viewModel;
                if (homeScreenViewModel7 != null) {
                    HomeViewModel homeViewModel = homeScreenViewModel7.getState();
                    if (homeViewModel != null) {
                        LiveData enabledData = homeViewModel.getEnabled();
                        if (enabledData != null) {
                            if ((Boolean) enabledData.getValue()) {
                                homeScreenViewModel7.showLoginPrompt();
                                break;
                            }
                            homeScreenViewModel7.showPromotion();
                            break;
                        }
                    }
                }
                break;
            // Backed by blockListener on avatarImage. It makes the same enabled test, but the
            // false branch starts the planner action tagged with the summary-profile source.
            case 8:
                HomeScreenViewModel homeScreenViewModel8 = this.viewModel;
                if (homeScreenViewModel8 != null) {
                    HomeViewModel homeViewModel = homeScreenViewModel8.getState();
                    if (homeViewModel != null) {
                        LiveData enabledData = homeViewModel.getEnabled();
                        if (enabledData != null) {
                            if ((Boolean) enabledData.getValue()) {
                                homeScreenViewModel8.showLoginPrompt();
                                break;
                            }
                            homeScreenViewModel8.onPlannerAction(NavigationEvent.NavigationSource.FROM_SUMMARY_PROFILE);
                            break;
                        }
                    }
                }
                break;
            // Backed by viewPhotosListener on reviewItemAction. It passes the city LiveData's
            // current value, which can be null, to navigateTo.
            case 9:
                HomeScreenViewModel homeScreenViewModel9 = this.viewModel;
                if (homeScreenViewModel9 != null) {
                    HomeViewModel homeViewModel = homeScreenViewModel9.getState();
                    if (homeViewModel != null) {
                        LiveData cityData = homeViewModel.getCity();
                        if (cityData != null) {
                            homeScreenViewModel9.navigateTo((String) cityData.getValue());
                            break;
                        }
                    }
                }
                break;
        }
    }

    public final boolean onChangeName(MutableLiveData<String> liveData, int n) {
        if (n == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x2L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeIsVerified(MutableLiveData<Boolean> liveData, int n) {
        if (n == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x2000L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeAvatarUrl(MutableLiveData<String> liveData, int n) {
        if (n == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x80L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeBio(MutableLiveData<String> liveData, int n) {
        if (n == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x100L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so a change that arrives while the
        // views are being updated sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        HomeScreenViewModel homeScreenViewModel = this.viewModel;
        boolean expanded;
        HomeViewModel homeViewModel;
        String caption;
        String summary;
        boolean cityEmpty;
        Integer tint;
        boolean noResults;
        String subtitle;
        boolean pictureHidden;
        String hint;
        boolean logged;
        String header;
        String address;
        boolean disabled;
        String detail;
        boolean pictureShown;
        String pictureUrl;
        String email;
        Boolean wishlisted;
        String city;
        // 0xfffff covers bits 0 to 19, that is every slot bit plus the view-model and
        // full-invalidation bits; with none of them set, every value keeps its default.
        if ((0xfffffL & dirtyFlags) != 0L) {
            if (homeScreenViewModel != null) {
                homeViewModel = homeScreenViewModel.getState();
            } else {
                homeViewModel = null;
            }
            // Each block's mask is its own slot bit plus 0xc0000, so a slot change, a new view
            // model or a full invalidation all rerun it. For example, 0xc0001 is slot 0 plus
            // 0x40000 plus 0x80000.
            if ((dirtyFlags & 0xc0001L) != 0L) {
                LiveData headerData;
                if (homeViewModel != null) {
                    headerData = homeViewModel.getHeader();
                } else {
                    headerData = null;
                }
                // Registering under slot 0 makes later header changes arrive through onFieldChange
                // case 0. When the state is missing, null is registered for the slot.
                this.updateRegistration(0, headerData);
                if (headerData != null) {
                    header = (String) headerData.getValue();
                } else {
                    header = null;
                }
            } else {
                header = null;
            }
            if ((dirtyFlags & 0xc0002L) != 0L) {
                LiveData subtitleData;
                if (homeViewModel != null) {
                    subtitleData = homeViewModel.getSubtitle();
                } else {
                    subtitleData = null;
                }
                this.updateRegistration(1, subtitleData);
                if (subtitleData != null) {
                    subtitle = (String) subtitleData.getValue();
                } else {
                    subtitle = null;
                }
            } else {
                subtitle = null;
            }
            // Detail and tint share mask 0xc000c (slots 2 and 3), so a change to either re-reads
            // and re-registers both.
            if ((dirtyFlags & 0xc000cL) != 0L) {
                LiveData detailData;
                LiveData tintData;
                if (homeViewModel != null) {
                    detailData = homeViewModel.getDetail();
                    tintData = homeViewModel.getTint();
                } else {
                    detailData = null;
                    tintData = null;
                }
                this.updateRegistration(2, detailData);
                this.updateRegistration(3, tintData);
                detail = detailData != null ? (String) detailData.getValue() : null;
                if (tintData != null) {
                    tint = (Integer) tintData.getValue();
                } else {
                    tint = null;
                }
            } else {
                detail = null;
                tint = null;
            }
            long resultsFlags = dirtyFlags & 0xc0220L;
            if (resultsFlags != 0L) {
                LiveData hasResultsData;
                if (homeViewModel != null) {
                    hasResultsData = homeViewModel.getHasResults();
                } else {
                    hasResultsData = null;
                }
                this.updateRegistration(5, hasResultsData);
                // safeUnbox turns a null value into false, so a missing has-results value counts
                // as no results. That branch sets 0xa000000000, which enables the message read and
                // its emptiness test below; the other branch sets 0x5000000000 instead.
                noResults = !ViewDataBinding.safeUnbox(hasResultsData != null ? (Boolean) hasResultsData.getValue() : null);
                if (resultsFlags != 0L) {
                    if (noResults) {
                        dirtyFlags |= 0xa000000000L;
                    } else {
                        dirtyFlags |= 0x5000000000L;
                    }
                }
            } else {
                noResults = false;
            }
            if ((dirtyFlags & 0xc0040L) != 0L) {
                LiveData expandedData;
                if (homeViewModel != null) {
                    expandedData = homeViewModel.getExpanded();
                } else {
                    expandedData = null;
                }
                this.updateRegistration(6, expandedData);
                expanded = ViewDataBinding.safeUnbox(expandedData != null ? (Boolean) expandedData.getValue() : null);
            } else {
                expanded = false;
            }
            // Mask 0xc2180 covers slots 7, 8 and 13 (0x80, 0x100 and 0x2000), so a change to
            // email, city or wishlisted re-reads all three for the website text.
            if ((dirtyFlags & 0xc2180L) != 0L) {
                LiveData emailData;
                LiveData cityData;
                LiveData wishlistedData;
                if (homeViewModel != null) {
                    emailData = homeViewModel.getEmail();
                    cityData = homeViewModel.getCity();
                    wishlistedData = homeViewModel.getWishlisted();
                } else {
                    wishlistedData = null;
                    cityData = null;
                    emailData = null;
                }
                this.updateRegistration(7, emailData);
                this.updateRegistration(8, cityData);
                this.updateRegistration(13, wishlistedData);
                if (emailData != null) {
                    email = (String) emailData.getValue();
                } else {
                    email = null;
                }
                if (cityData != null) {
                    city = (String) cityData.getValue();
                } else {
                    city = null;
                }
                if (wishlistedData != null) {
                    wishlisted = (Boolean) wishlistedData.getValue();
                } else {
                    wishlisted = null;
                }
                // City emptiness is recomputed only for a city change or a full or view-model
                // pass. An empty city sets 0x80000000000 and a non-empty one sets 0x40000000000,
                // and the second bit is the only way firstLaunch gets read below.
                long cityFlags = dirtyFlags & 0xc0100L;
                if (cityFlags != 0L) {
                    cityEmpty = TextUtils.isEmpty(city);
                    if (cityFlags != 0L) {
                        if (cityEmpty) {
                            dirtyFlags |= 0x80000000000L;
                        } else {
                            dirtyFlags |= 0x40000000000L;
                        }
                    }
                } else {
                    cityEmpty = false;
                }
            } else {
                wishlisted = null;
                email = null;
                city = null;
                cityEmpty = false;
            }
            if ((dirtyFlags & 0xc0400L) != 0L) {
                LiveData addressData;
                if (homeViewModel != null) {
                    addressData = homeViewModel.getAddress();
                } else {
                    addressData = null;
                }
                this.updateRegistration(10, addressData);
                if (addressData != null) {
                    address = (String) addressData.getValue();
                } else {
                    address = null;
                }
            } else {
                address = null;
            }
            if ((dirtyFlags & 0xc0800L) != 0L) {
                LiveData enabledData;
                if (homeViewModel != null) {
                    enabledData = homeViewModel.getEnabled();
                } else {
                    enabledData = null;
                }
                this.updateRegistration(11, enabledData);
                // A null enabled value unboxes to false and is negated, so disabled becomes true
                // and the views bound to it are hidden.
                disabled = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(enabledData != null ? (Boolean) enabledData.getValue() : null));
            } else {
                disabled = false;
            }
            // 0xd1000 is slots 12 and 16 plus 0xc0000, so the hint and the summary are always read
            // together for the underlined names text.
            if ((dirtyFlags & 0xd1000L) != 0L) {
                LiveData hintData;
                LiveData summaryData;
                if (homeViewModel != null) {
                    hintData = homeViewModel.getHint();
                    summaryData = homeViewModel.getSummary();
                } else {
                    summaryData = null;
                    hintData = null;
                }
                this.updateRegistration(12, hintData);
                this.updateRegistration(16, summaryData);
                if (hintData != null) {
                    hint = (String) hintData.getValue();
                } else {
                    hint = null;
                }
                if (summaryData != null) {
                    summary = (String) summaryData.getValue();
                } else {
                    summary = null;
                }
            } else {
                summary = null;
                hint = null;
            }
            // 0xec010 covers slots 4, 14, 15 and 17. Because the accent slot is in this mask, an
            // accent change reruns the block and sets 0x200000 again, which is what lets the
            // accent be re-read below.
            long pictureFlags = dirtyFlags & 0xec010L;
            if (pictureFlags != 0L) {
                LiveData captionData;
                LiveData pictureUrlData;
                LiveData showPictureData;
                if (homeViewModel != null) {
                    captionData = homeViewModel.getCaption();
                    pictureUrlData = homeViewModel.getOwnerPhotoUrl();
                    showPictureData = homeViewModel.getOwnerAvatarLoaded();
                } else {
                    captionData = null;
                    pictureUrlData = null;
                    showPictureData = null;
                }
                this.updateRegistration(14, captionData);
                this.updateRegistration(15, pictureUrlData);
                this.updateRegistration(17, showPictureData);
                if (captionData != null) {
                    caption = (String) captionData.getValue();
                } else {
                    caption = null;
                }
                pictureUrl = pictureUrlData != null ? (String) pictureUrlData.getValue() : null;
                pictureShown = ViewDataBinding.safeUnbox(showPictureData != null ? (Boolean) showPictureData.getValue() : null);
                pictureHidden = !pictureShown;
                if (pictureFlags != 0L) {
                    // A hidden picture sets 0x200000, the only bit that makes the accent LiveData
                    // be read and registered further down.
                    if (pictureHidden) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                if ((dirtyFlags & 0xe4000L) != 0L) {
                    // The hidden value 0x882000000 contains 0x80000000 and 0x2000000, the bits
                    // tested before the caption emptiness check; the shown value 0x441000000
                    // contains neither. The caption is therefore checked for emptiness only while
                    // the picture is hidden.
                    dirtyFlags |= pictureHidden ? 36540776448L : 18270388224L;
                }
            } else {
                caption = null;
                pictureUrl = null;
                pictureShown = false;
                pictureHidden = false;
            }
            // Any null along the view model, session and user chain leaves logged false. A
            // logged-in user sets 0x20000000, which is the only way the header emptiness check
            // runs.
            long userFlags = dirtyFlags & 0xc0001L;
            if (userFlags != 0L) {
                UserSession userProvider;
                if (homeScreenViewModel != null) {
                    userProvider = homeScreenViewModel.getUserProvider();
                } else {
                    userProvider = null;
                }
                UserEntity user;
                if (userProvider != null) {
                    user = userProvider.getUser();
                } else {
                    user = null;
                }
                if (user != null) {
                    logged = user.isLogged();
                } else {
                    logged = false;
                }
                if (userFlags != 0L) {
                    if (logged) {
                        dirtyFlags |= 0x20000000L;
                    } else {
                        dirtyFlags |= 0x10000000L;
                    }
                }
            } else {
                logged = false;
            }
        } else {
            // When no relevant bit is set, every value takes a neutral default, and no
            // view-updating block below matches a mask.
            summary = null;
            disabled = false;
            wishlisted = null;
            hint = null;
            email = null;
            pictureHidden = false;
            address = null;
            pictureUrl = null;
            city = null;
            expanded = false;
            subtitle = null;
            pictureShown = false;
            tint = null;
            caption = null;
            detail = null;
            noResults = false;
            cityEmpty = false;
            logged = false;
            homeViewModel = null;
            header = null;
        }
        int underlineColor;
        // The underline color resource id is resolved only when the names text is about to be
        // rebound; otherwise 0 is passed nowhere.
        if ((dirtyFlags & 0xd1000L) != 0L) {
            underlineColor = ColorIds.underlineColor;
        } else {
            underlineColor = 0;
        }
        Integer accent;
        // The accent is read and registered in slot 4 only while the picture is hidden. When the
        // picture is shown, the accent value is not used.
        if ((dirtyFlags & 0x200000L) != 0L) {
            LiveData accentData;
            if (homeViewModel != null) {
                accentData = homeViewModel.getAccent();
            } else {
                accentData = null;
            }
            this.updateRegistration(4, accentData);
            if (accentData != null) {
                accent = (Integer) accentData.getValue();
            } else {
                accent = null;
            }
        } else {
            accent = null;
        }
        long captionFlags = dirtyFlags & 0xe4000L;
        // shownCaption is null when no caption bit is set, the caption when the picture is hidden,
        // and an empty string when the picture is shown.
        String shownCaption = captionFlags != 0L ? pictureHidden ? caption : "" : null;
        // firstLaunch comes from a plain getter rather than from LiveData, so its changes are not
        // observed. It is read only when the city is non-empty.
        boolean firstLaunch = (dirtyFlags & 0x40000000000L) != 0L && homeViewModel != null ? homeViewModel.getFirstLaunch() : false;
        boolean messageEmpty;
        String message;
        // The message is fetched only on the no-results path marked earlier. Its emptiness is
        // tested only when bit 0x8000000000 is also set.
        if ((dirtyFlags & 0xa000000000L) != 0L) {
            LiveData messageData;
            if (homeViewModel != null) {
                messageData = homeViewModel.getMessage();
            } else {
                messageData = null;
            }
            this.updateRegistration(9, messageData);
            if (messageData != null) {
                message = (String) messageData.getValue();
            } else {
                message = null;
            }
            if ((dirtyFlags & 0x8000000000L) != 0L) {
                messageEmpty = TextUtils.isEmpty(message);
            } else {
                messageEmpty = false;
            }
        } else {
            message = null;
            messageEmpty = false;
        }
        boolean captionVisible;
        boolean captionEmpty;
        // Example: with the picture hidden and the caption "Hi", captionEmpty is false and
        // captionVisible is true. With the caption null or "", captionEmpty is true and
        // captionVisible is false.
        if ((dirtyFlags & 0x82000000L) != 0L) {
            captionEmpty = TextUtils.isEmpty(caption);
            if ((dirtyFlags & 0x2000000L) != 0L) {
                captionVisible = !captionEmpty;
            } else {
                captionVisible = false;
            }
        } else {
            captionEmpty = false;
            captionVisible = false;
        }
        boolean headerEmpty;
        if ((dirtyFlags & 0x20000000L) != 0L) {
            headerEmpty = TextUtils.isEmpty(header);
        } else {
            headerEmpty = false;
        }
        Integer pictureColor;
        // A hidden picture uses the accent, where null unboxes to 0. A shown picture uses the
        // default color resource resolved from favoriteButton's context.
        if ((dirtyFlags & 0xec010L) != 0L) {
            int intValue;
            if (pictureHidden) {
                intValue = ViewDataBinding.safeUnbox(accent);
            } else {
                intValue = ViewDataBinding.getColorFromResource(this.favoriteButton, ColorIds.defaultColor);
            }
            pictureColor = intValue;
        } else {
            pictureColor = null;
        }
        int placeholderVisibility;
        int captionVisibility;
        // A shown picture forces both flags false, so the caption view and the placeholder are
        // both GONE (8). When the picture is hidden, an empty caption shows only the placeholder
        // (VISIBLE, 0) and a non-empty caption shows only the caption view.
        if (captionFlags != 0L) {
            if (!pictureHidden) {
                captionVisible = false;
            }
            if (!pictureHidden) {
                captionEmpty = false;
            }
            if (captionFlags != 0L) {
                dirtyFlags |= captionVisible ? 2199023255552L : 1099511627776L;
            }
            if ((dirtyFlags & 0xe4000L) != 0L) {
                dirtyFlags |= captionEmpty ? 35184372088832L : 17592186044416L;
            }
            if (captionVisible) {
                captionVisibility = 0;
            } else {
                captionVisibility = 8;
            }
            if (!captionEmpty) {
                placeholderVisibility = 8;
            } else {
                placeholderVisibility = 0;
            }
        } else {
            captionVisibility = 0;
            placeholderVisibility = 0;
        }
        long headerFlags = dirtyFlags & 0xc0001L;
        int missingHeaderVisibility;
        // Worked cases: a user who is not logged in gives 8 (GONE). A logged-in user with an empty
        // header gives 0 (VISIBLE), and one with a non-empty header gives 8.
        if (headerFlags != 0L) {
            if (!logged) {
                headerEmpty = false;
            }
            if (headerFlags != 0L) {
                dirtyFlags |= headerEmpty ? 8388608L : 4194304L;
            }
            if (!headerEmpty) {
                missingHeaderVisibility = 8;
            } else {
                missingHeaderVisibility = 0;
            }
        } else {
            missingHeaderVisibility = 0;
        }
        long messageFlags = dirtyFlags & 0xc0220L;
        int badgeVisibility;
        // When results exist, the message becomes "" and the badge is GONE. With no results, an
        // empty message shows the badge (0), and a non-empty message hides it while titleText
        // shows the text.
        if (messageFlags != 0L) {
            if (!noResults) {
                message = "";
            }
            if (!noResults) {
                messageEmpty = false;
            }
            if (messageFlags != 0L) {
                dirtyFlags |= messageEmpty ? 8589934592L : 4294967296L;
            }
            badgeVisibility = messageEmpty ? 0 : 8;
        } else {
            message = null;
            badgeVisibility = 0;
        }
        long reviewFlags = dirtyFlags & 0xc0100L;
        int reviewVisibility;
        // An empty city forces firstLaunch true, so the review action is GONE (8). A non-empty
        // city hides it on first launch and shows it (0) otherwise.
        if (reviewFlags != 0L) {
            if (cityEmpty) {
                firstLaunch = true;
            }
            if (reviewFlags != 0L) {
                dirtyFlags |= firstLaunch ? 134217728L : 67108864L;
            }
            reviewVisibility = firstLaunch ? 8 : 0;
        } else {
            reviewVisibility = 0;
        }
        if ((dirtyFlags & 0xc0001L) != 0L) {
            ImageView imageView = this.backgroundImage;
            // Loads the header value into backgroundImage, with the avatar placeholder drawable
            // passed alongside it.
            ActionBindingAdapter.bindImage(imageView, header, AppCompatResources.getDrawable(imageView.getContext(), DrawableIds.avatarPlaceholder), null, null, null);
            // These visibilities are applied before the expanded block below, which sets the
            // visibility of the same two views. When both masks match, the expanded adapters are
            // applied last.
            this.backButton8.setVisibility(missingHeaderVisibility);
            this.blockButton.setVisibility(missingHeaderVisibility);
        }
        // Listeners are attached only on a full invalidation, which happens once in the
        // constructor unless invalidateAll is called again.
        if ((0x80000L & dirtyFlags) != 0L) {
            this.favoriteIcon.setOnClickListener(this.openProfileListener);
            this.backButton7.setOnClickListener(this.backListener);
            this.backButton8.setOnClickListener(this.favoriteListener);
            this.namesText.setOnClickListener(this.ratingListener);
            this.descriptionValue.setOnClickListener(this.shareListener);
            this.avatarImage.setOnClickListener(this.blockListener);
            this.reviewItemAction.setOnClickListener(this.viewPhotosListener);
            this.favoriteButton.setOnClickListener(this.reportListener);
            this.viewPhotosButton.setOnClickListener(this.sendMessageListener);
        }
        if ((0xc0800L & dirtyFlags) != 0L) {
            // Hides the three views when enabled is false or null.
            ViewVisibility.setHidden(this.favoriteIcon, disabled);
            ViewVisibility.setHidden(this.backButton7, disabled);
            ViewVisibility.setHidden(this.premiumButton, disabled);
        }
        if ((dirtyFlags & 0xc0040L) != 0L) {
            VisibilityAdapters.setVisible(this.backButton8, expanded);
            ImageVisibilityAdapters.setVisible(this.blockButton, expanded);
        }
        if ((dirtyFlags & 0xc0220L) != 0L) {
            // Shows the message in titleText on the no-results path, or an empty string when
            // results exist.
            TextViewBindingAdapter.setText(this.titleText, message);
            this.badgeImage.setVisibility(badgeVisibility);
        }
        if ((dirtyFlags & 0xd1000L) != 0L) {
            // Passes the hint and the summary along with the underline color resolved above.
            TextStyler.bindUnderlinedNames(this.namesText, hint, summary, underlineColor);
        }
        if ((0xc0400L & dirtyFlags) != 0L) {
            TextStyler.bindStrikeText(this.descriptionValue, address);
        }
        if ((dirtyFlags & 0xc0002L) != 0L) {
            TextStyler.bindStrikeLabel(this.avatarImage, subtitle);
        }
        if ((dirtyFlags & 0xc0100L) != 0L) {
            this.reviewItemAction.setVisibility(reviewVisibility);
        }
        if ((dirtyFlags & 0xc2180L) != 0L) {
            // Sends email, wishlisted and city to the website styler together, because mask
            // 0xc2180 rebinds all three on any one change.
            TextStyler.bindWebsite(this.reviewItemAction, email, wishlisted, city);
        }
        if ((dirtyFlags & 0xe4000L) != 0L) {
            // Sets the caption text and both visibilities in one step, so the caption view and the
            // placeholder stay consistent with the same picture state.
            TextViewBindingAdapter.setText(this.captionView, shownCaption);
            this.captionView.setVisibility(captionVisibility);
            this.captionPlaceholderImage.setVisibility(placeholderVisibility);
        }
        if ((0xe0010L & dirtyFlags) != 0L) {
            // Mask 0xe0010 covers only the accent and avatar-loaded slots, so a caption or URL
            // change does not retint favoriteButton, though it does rerun bindAction below.
            ActionBindingAdapter.setIconTint(this.favoriteButton, ViewDataBinding.safeUnbox(pictureColor));
        }
        if ((dirtyFlags & 0xec010L) != 0L) {
            // Receives the same pictureColor that was used for the tint, plus the URL, the loaded
            // flag and the raw caption.
            ActionBindingAdapter.bindAction(this.favoriteButton, pictureUrl, null, homeScreenViewModel, pictureColor, pictureShown, caption);
        }
        if ((0xc0008L & dirtyFlags) != 0L) {
            // A null tint unboxes to 0 before it is applied to viewPhotosButton.
            ActionBindingAdapter.setIconTint(this.viewPhotosButton, ViewDataBinding.safeUnbox(tint));
        }
        if ((dirtyFlags & 0xc000cL) != 0L) {
            ActionBindingAdapter.bindImage(this.viewPhotosButton, detail, null, homeScreenViewModel, Boolean.FALSE, tint);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, which is enough because 0x80000 is part of every block mask and
        // also attaches the click listeners.
        synchronized (this) {
            this.mDirtyFlags = 0x80000L;
        }
        this.requestRebind();
    }

    /**
     * Slot 12 holds the hint LiveData. Its bit 0x1000 reruns the names block together with the
     * summary.
     */
    private boolean onChangeHeadline(MutableLiveData<String> liveData, int n) {
        if (n == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x1000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 10 holds the address LiveData. Its bit 0x400 reruns only the strike-through text on
     * descriptionValue.
     */
    private boolean onChangeDescription(MutableLiveData<String> liveData, int n) {
        if (n == BR._all) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 0x400L;
                return true;
            }
        }
        return false;
    }
}
