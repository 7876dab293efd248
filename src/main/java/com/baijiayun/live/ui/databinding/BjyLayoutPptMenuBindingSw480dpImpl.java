/*
 * Binds the PPT menu layout's views to a PPTViewModel: it shows the hands-up icon and count, and
 * shows a button that starts the class. It watches three LiveData values through the view model:
 * the hands-up list, the has-read flag and the router view model's class-started flag. Each change
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes those bits,
 * recomputes only the views they affect, and applies the results. A click on the button runs
 * through the shared OnClickListener callback into _internalCallbackOnClick, which calls
 * startClass on the current view model.
 */
package com.baijiayun.live.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.baijiayun.live.ui.BR;
import com.baijiayun.live.ui.R;

public class BjyLayoutPptMenuBindingSw480dpImpl extends BjyLayoutPptMenuBinding implements com.baijiayun.live.ui.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout includes no other binding layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array that mapBindings fills; slots 0 to 3 are
     * not listed here, as those views are found by their binding tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The highest slot used is 55, which is why the constructor asks mapBindings for 56 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.right_container, 4);
        sViewsWithIds.put(R.id.ivFullScreen, 5);
        sViewsWithIds.put(R.id.like_count_tv, 6);
        sViewsWithIds.put(R.id.like_menu_iv, 7);
        sViewsWithIds.put(R.id.shop_menu_iv, 8);
        sViewsWithIds.put(R.id.rlSpeakWrapper, 9);
        sViewsWithIds.put(R.id.tvCountDown, 10);
        sViewsWithIds.put(R.id.tvSpeakApply, 11);
        sViewsWithIds.put(R.id.media_container, 12);
        sViewsWithIds.put(R.id.tvVideo, 13);
        sViewsWithIds.put(R.id.tvAudio, 14);
        sViewsWithIds.put(R.id.writingboard_ble_container, 15);
        sViewsWithIds.put(R.id.writingboard_ble_progress, 16);
        sViewsWithIds.put(R.id.writingboard_ble_icon, 17);
        sViewsWithIds.put(R.id.heart_layout, 18);
        sViewsWithIds.put(R.id.menu_expand_iv, 19);
        sViewsWithIds.put(R.id.left_container, 20);
        sViewsWithIds.put(R.id.ivNotice, 21);
        sViewsWithIds.put(R.id.qaContainer, 22);
        sViewsWithIds.put(R.id.ivQa, 23);
        sViewsWithIds.put(R.id.tvQaTip, 24);
        sViewsWithIds.put(R.id.ivEyeCare, 25);
        sViewsWithIds.put(R.id.ivOperatePPT, 26);
        sViewsWithIds.put(R.id.ivAsCameraStatus, 27);
        sViewsWithIds.put(R.id.ivStudentHomeworkEntry, 28);
        sViewsWithIds.put(R.id.bonus_points_iv, 29);
        sViewsWithIds.put(R.id.double_teacher_class_change_iv, 30);
        sViewsWithIds.put(R.id.switch_cdn_iv, 31);
        sViewsWithIds.put(R.id.llPenMenu, 32);
        sViewsWithIds.put(R.id.ivPPTAuth, 33);
        sViewsWithIds.put(R.id.ciSelect, 34);
        sViewsWithIds.put(R.id.ciPenContainer, 35);
        sViewsWithIds.put(R.id.ciPen, 36);
        sViewsWithIds.put(R.id.ciPenPreview, 37);
        sViewsWithIds.put(R.id.ciMarkContainer, 38);
        sViewsWithIds.put(R.id.ciMark, 39);
        sViewsWithIds.put(R.id.ciMarkPreview, 40);
        sViewsWithIds.put(R.id.ciGraphContainer, 41);
        sViewsWithIds.put(R.id.ciGraph, 42);
        sViewsWithIds.put(R.id.ciGraphPreview, 43);
        sViewsWithIds.put(R.id.ciWordContainer, 44);
        sViewsWithIds.put(R.id.ciWord, 45);
        sViewsWithIds.put(R.id.ciWordPreview, 46);
        sViewsWithIds.put(R.id.ciLaser, 47);
        sViewsWithIds.put(R.id.ciPenClear, 48);
        sViewsWithIds.put(R.id.ciClearAll, 49);
        sViewsWithIds.put(R.id.tvPPTFiles, 50);
        sViewsWithIds.put(R.id.ivToolBox, 51);
        sViewsWithIds.put(R.id.view_roll_call_going, 52);
        sViewsWithIds.put(R.id.floating_recycler, 53);
        sViewsWithIds.put(R.id.floating_tv, 54);
        sViewsWithIds.put(R.id.video_menu_iv, 55);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The button in slot 3; it is shown only while the class can be started, and a click on it
     * starts the class.
     */
    @NonNull
    private final android.widget.Button mboundView3;
    /**
     * Click listener with source id 1 that forwards clicks to _internalCallbackOnClick; the button
     * gets it on the first full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Starts with every bit set so that a binding counts as pending before its first pass. Bits
     * 0x1, 0x2 and 0x4 mark changes to the LiveData in observed slots 0, 1 and 2, 0x8 marks a new
     * view model and 0x10 marks a full invalidation. Higher bits are set only inside
     * executeBindings, to record which branch a computed value took.
     */
    private long mDirtyFlags = -1L;

    public BjyLayoutPptMenuBindingSw480dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Locates all 56 views in one walk of the tree, using the id table and the binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 56, sIncludes, sViewsWithIds));
    }
    private BjyLayoutPptMenuBindingSw480dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of LiveData slots that this binding observes: slot 0 for has-read,
        // slot 1 for the hands-up list and slot 2 for class-started.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[49]
            , (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[42]
            , (android.widget.RelativeLayout) bindings[41]
            , (android.view.View) bindings[43]
            , (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[47]
            , (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[39]
            , (android.widget.RelativeLayout) bindings[38]
            , (android.view.View) bindings[40]
            , (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[36]
            , (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[48]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.view.View) bindings[37]
            , (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[34]
            , (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[45]
            , (android.widget.RelativeLayout) bindings[44]
            , (android.view.View) bindings[46]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[30]
            , (androidx.recyclerview.widget.RecyclerView) bindings[53]
            , (android.widget.TextView) bindings[54]
            , (com.baijiayun.liveuibase.liveshow.like.TCHeartLayout) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[26]
            , (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[33]
            , (android.widget.ImageView) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
            , (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[51]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.TextView) bindings[6]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[7]
            , (com.baijiayun.liveuibase.widgets.toolbar.DragConstraintLayout) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.ImageView) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[9]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[31]
            , (android.widget.CheckedTextView) bindings[14]
            , (com.baijiayun.liveuibase.widgets.common.ProgressCircleView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[50]
            , (android.widget.TextView) bindings[24]
            , (android.widget.CheckedTextView) bindings[11]
            , (android.widget.CheckedTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[55]
            , (android.view.View) bindings[52]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.ImageView) bindings[17]
            , (com.baijiayun.liveuibase.widgets.common.ProgressCircleView) bindings[16]
            );
        // Clears the tag that mapBindings used to find this view, so later lookups do not see it
        // again.
        this.ivHandsUpImg.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.tvHandsUpCount.setTag(null);
        // Attaches this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // listeners
        mCallback2 = new com.baijiayun.live.ui.generated.callback.OnClickListener(this, 1);
        // Forces the first executeBindings pass to compute and apply every value, including the
        // click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, because bit 0x10 already covers every other input bit
                // in each mask that executeBindings tests.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one from a LiveData change that has not yet been bound,
            // counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // pptviewmodel is the only variable this layout accepts; for any other id the method
        // returns false and stores nothing.
        if (BR.pptviewmodel == variableId) {
            setPptviewmodel((com.baijiayun.liveuibase.ppt.PPTViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPptviewmodel(@Nullable com.baijiayun.liveuibase.ppt.PPTViewModel Pptviewmodel) {
        this.mPptviewmodel = Pptviewmodel;
        synchronized(this) {
            // Bit 0x8 belongs to all three masks 0x1a, 0x1b and 0x1c, so a new view model
            // recomputes every bound view.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.pptviewmodel);
        // Schedules executeBindings, which also moves the LiveData observers from the old view
        // model to the new one.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number that executeBindings passed to
        // updateLiveDataRegistration, and each slot maps to one dirty bit.
        switch (localFieldId) {
            case 0 :
                return onChangePptviewmodelHasRead((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangePptviewmodelHandsUpList((androidx.lifecycle.MutableLiveData<java.util.List<com.baijiayun.livebase.models.imodels.IUserModel>>) object, fieldId);
            case 2 :
                return onChangePptviewmodelRouterViewModelIsClassStarted((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePptviewmodelHasRead(androidx.lifecycle.MutableLiveData<java.lang.Boolean> PptviewmodelHasRead, int fieldId) {
        // Marks the value dirty only when the whole value changed, which is the only case a
        // LiveData reports; the return value tells the caller whether a rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePptviewmodelHandsUpList(androidx.lifecycle.MutableLiveData<java.util.List<com.baijiayun.livebase.models.imodels.IUserModel>> PptviewmodelHandsUpList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePptviewmodelRouterViewModelIsClassStarted(androidx.lifecycle.MutableLiveData<java.lang.Boolean> PptviewmodelRouterViewModelIsClassStarted, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the bits under the lock, so a change that arrives while views are
        // being updated sets fresh bits for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.baijiayun.liveuibase.ppt.PPTViewModel pptviewmodel = mPptviewmodel;
        boolean mboundView3Hidden = true;
        java.lang.String tvHandsUpCountAndroidStringText = null;
        int mboundView3Visibility = 0;
        int pptviewmodelHandsUpListSize;
        boolean pptviewmodelHandsUpListSizeInt99;
        boolean pptviewmodelHandsUpListSizeInt0;
        boolean pptviewmodelRouterViewModelIsClassStartedValueUnboxed;
        int ivHandsUpImgVisibility;

        // 0x1f covers every input bit. 0x1b covers the hands-up count's visibility, which depends
        // on the list and on has-read. 0x1a covers the icon and count text, which depend only on
        // the list. 0x1c covers the button, which depends on class-started.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x1bL) != 0) {
                androidx.lifecycle.MutableLiveData<java.util.List<com.baijiayun.livebase.models.imodels.IUserModel>> pptviewmodelHandsUpList = null;
                if (pptviewmodel != null) {
                    // read pptviewmodel.getHandsUpList()
                    pptviewmodelHandsUpList = pptviewmodel.getHandsUpList();
                }
                // Points slot 1 at the current view model's list LiveData, so future changes
                // arrive through onFieldChange.
                updateLiveDataRegistration(1, pptviewmodelHandsUpList);

                java.util.List<com.baijiayun.livebase.models.imodels.IUserModel> pptviewmodelHandsUpListValue = null;
                if (pptviewmodelHandsUpList != null) {
                    // read pptviewmodel.getHandsUpList().getValue()
                    pptviewmodelHandsUpListValue = pptviewmodelHandsUpList.getValue();
                }
                // A missing view model, LiveData or list value counts as an empty list.
                if (pptviewmodelHandsUpListValue != null) {
                    pptviewmodelHandsUpListSize = pptviewmodelHandsUpListValue.size();
                } else {
                    pptviewmodelHandsUpListSize = 0;
                }

                if ((dirtyFlags & 0x1aL) != 0) {
                    // The branch bit records whether the count is too large to show; for example,
                    // 150 sets 0x10000 and 5 sets 0x8000.
                    pptviewmodelHandsUpListSizeInt99 = pptviewmodelHandsUpListSize > 99;
                    if (pptviewmodelHandsUpListSizeInt99) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                } else {
                    pptviewmodelHandsUpListSizeInt99 = false;
                }

                // 0x80 (the list is non-empty) is the only case in which the has-read flag is read
                // later; with an empty list the count is hidden no matter what has-read holds.
                pptviewmodelHandsUpListSizeInt0 = pptviewmodelHandsUpListSize == 0;
                if ((dirtyFlags & 0x1bL) != 0) {
                    if (pptviewmodelHandsUpListSizeInt0) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (pptviewmodelHandsUpListSizeInt0) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                // the hands-up icon is hidden while nobody raises a hand
                if ((dirtyFlags & 0x1aL) != 0 && pptviewmodelHandsUpListSizeInt0) {
                    // Example: with an empty list the icon is GONE, and it becomes VISIBLE once
                    // one user raises a hand.
                    ivHandsUpImgVisibility = android.view.View.GONE;
                } else {
                    ivHandsUpImgVisibility = android.view.View.VISIBLE;
                }
            } else {
                // Placeholders for a pass in which only class-started changed; the views that use
                // them are not updated in that pass.
                pptviewmodelHandsUpListSize = 0;
                pptviewmodelHandsUpListSizeInt0 = false;
                pptviewmodelHandsUpListSizeInt99 = false;
                ivHandsUpImgVisibility = 0;
            }

            if ((dirtyFlags & 0x1cL) != 0) {
                com.baijiayun.liveuibase.viewmodel.RouterViewModel pptviewmodelRouterViewModel = null;
                if (pptviewmodel != null) {
                    // read pptviewmodel.getRouterViewModel()
                    pptviewmodelRouterViewModel = pptviewmodel.getRouterViewModel();
                }
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> pptviewmodelRouterViewModelIsClassStarted = null;
                if (pptviewmodelRouterViewModel != null) {
                    // read pptviewmodel.getRouterViewModel().isClassStarted()
                    pptviewmodelRouterViewModelIsClassStarted = pptviewmodelRouterViewModel.isClassStarted();
                }
                // Points slot 2 at the current class-started LiveData, and at the one on the
                // router view model that the view model returns now.
                updateLiveDataRegistration(2, pptviewmodelRouterViewModelIsClassStarted);

                // read androidx.databinding.ViewDataBinding.safeUnbox(pptviewmodel.getRouterViewModel().isClassStarted().getValue())
                pptviewmodelRouterViewModelIsClassStartedValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(pptviewmodelRouterViewModelIsClassStarted != null ? pptviewmodelRouterViewModelIsClassStarted.getValue() : null);
                if ((dirtyFlags & 0x1cL) != 0) {
                    // 0x200 (not started) is the only case in which canStartClass is asked later.
                    if (pptviewmodelRouterViewModelIsClassStartedValueUnboxed) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            } else {
                pptviewmodelRouterViewModelIsClassStartedValueUnboxed = false;
            }
        } else {
            pptviewmodelHandsUpListSize = 0;
            pptviewmodelHandsUpListSizeInt0 = false;
            pptviewmodelRouterViewModelIsClassStartedValueUnboxed = false;
            ivHandsUpImgVisibility = 0;
            pptviewmodelHandsUpListSizeInt99 = false;
        }

        boolean androidXDatabindingViewDataBindingSafeUnboxPptviewmodelHasReadValue;
        // Slot 0 is registered and read only when the list is non-empty; otherwise has-read keeps
        // whatever registration it had and counts as false.
        if ((dirtyFlags & 0x80L) != 0) {
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> pptviewmodelHasRead = null;
            if (pptviewmodel != null) {
                // read pptviewmodel.getHasRead()
                pptviewmodelHasRead = pptviewmodel.getHasRead();
            }
            updateLiveDataRegistration(0, pptviewmodelHasRead);

            // read androidx.databinding.ViewDataBinding.safeUnbox(pptviewmodel.getHasRead().getValue())
            androidXDatabindingViewDataBindingSafeUnboxPptviewmodelHasReadValue = androidx.databinding.ViewDataBinding.safeUnbox(pptviewmodelHasRead != null ? pptviewmodelHasRead.getValue() : null);
        } else {
            androidXDatabindingViewDataBindingSafeUnboxPptviewmodelHasReadValue = false;
        }

        // read !pptviewmodel.canStartClass()
        boolean pptviewmodelCanStartClassNot = (dirtyFlags & 0x200L) != 0
                ? !(pptviewmodel != null ? pptviewmodel.canStartClass() : false)
                : false;
        // The number is turned into text only when it fits, that is when it is at most 99.
        java.lang.String pptviewmodelHandsUpListSizeString = (dirtyFlags & 0x8000L) != 0 ? "" + pptviewmodelHandsUpListSize : null;

        int tvHandsUpCountVisibility;
        if ((dirtyFlags & 0x1bL) != 0) {
            // An empty list is treated as read, so the count is hidden without the has-read value
            // being read.
            if (pptviewmodelHandsUpListSizeInt0) {
                androidXDatabindingViewDataBindingSafeUnboxPptviewmodelHasReadValue = true;
            }
            if ((dirtyFlags & 0x1bL) != 0) {
                if (androidXDatabindingViewDataBindingSafeUnboxPptviewmodelHasReadValue) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // Example: three raised hands with has-read false leave the count VISIBLE, and
            // has-read true hides it.
            tvHandsUpCountVisibility = androidXDatabindingViewDataBindingSafeUnboxPptviewmodelHasReadValue ? android.view.View.GONE : android.view.View.VISIBLE;
        } else {
            tvHandsUpCountVisibility = 0;
        }

        if ((dirtyFlags & 0x1cL) != 0) {
            // Once the class has started the button stays hidden; before that it is hidden only if
            // canStartClass returns false.
            if (!pptviewmodelRouterViewModelIsClassStartedValueUnboxed) {
                mboundView3Hidden = pptviewmodelCanStartClassNot;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (mboundView3Hidden) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            mboundView3Visibility = mboundView3Hidden ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        if ((dirtyFlags & 0x1aL) != 0) {
            // Example: 150 hands show the fixed placeholder string, 42 show "42", and 0 shows "0"
            // although the count is hidden.
            tvHandsUpCountAndroidStringText = pptviewmodelHandsUpListSizeInt99 ? "\u00b7\u00b7\u00b7" : pptviewmodelHandsUpListSizeString;
        }
        // batch finished

        if ((dirtyFlags & 0x1aL) != 0) {
            // Views are written only for the groups whose bits are set, so an unrelated change
            // does not reset them.
            this.ivHandsUpImg.setVisibility(ivHandsUpImgVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHandsUpCount, tvHandsUpCountAndroidStringText);
        }
        // Only a full invalidation sets bit 0x10, so the listener is attached on the first pass
        // and never replaced.
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView3.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.mboundView3.setVisibility(mboundView3Visibility);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            this.tvHandsUpCount.setVisibility(tvHandsUpCountVisibility);
        }
    }
    // callback impls
    @Override
    @UiThread
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {

        // sourceId is ignored, because the button is the only source that reports clicks here.
        boolean pptviewmodelNotNull = false;

        // localize variables for thread safety
        com.baijiayun.liveuibase.ppt.PPTViewModel pptviewmodel = mPptviewmodel;
        // pptviewmodel != null
        pptviewmodelNotNull = pptviewmodel != null;
        // pptviewmodel != null
        if (pptviewmodelNotNull) {


            // Runs only while a view model is bound; a click made before the view model is set
            // does nothing.
            pptviewmodel.startClass();
        }
    }
}
