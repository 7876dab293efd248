/*
 * Binds a PPT menu layout to a PPTViewModel. It shows or hides a hands-up icon and counter, and a
 * start-class button, and wires that button to the model's startClass. Three LiveData sources
 * (hasRead, handsUpList and the router's isClassStarted) are observed through numbered slots 0 to
 * 2. Their changes, plus setPptviewmodel and invalidateAll, set bits in mDirtyFlags.
 * executeBindings later consumes those bits to recompute only the affected views. All flag reads
 * and writes go through synchronized(this), so changes from other threads are picked up on the
 * next pass.
 */
package com.baijiayun.live.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.baijiayun.live.ui.BR;
import com.baijiayun.live.ui.R;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.liveuibase.ppt.PPTViewModel;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import java.util.List;

/**
 * Also acts as the click listener target: mCallback1 routes clicks back into
 * _internalCallbackOnClick with source id 1.
 */
public class BjyLayoutPptMenuBindingImpl extends BjyLayoutPptMenuBinding implements com.baijiayun.live.ui.generated.callback.OnClickListener.Listener {

    /**
     * Stays null because the layout has no included sub-layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 4 to 55 in the bindings array. Slots 0 to 3 have no entry here, so
     * mapBindings finds those views by their layout tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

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
        sViewsWithIds.put(R.id.floating_recycler, 32);
        sViewsWithIds.put(R.id.floating_tv, 33);
        sViewsWithIds.put(R.id.llPenMenu, 34);
        sViewsWithIds.put(R.id.ivPPTAuth, 35);
        sViewsWithIds.put(R.id.ciSelect, 36);
        sViewsWithIds.put(R.id.ciPenContainer, 37);
        sViewsWithIds.put(R.id.ciPen, 38);
        sViewsWithIds.put(R.id.ciPenPreview, 39);
        sViewsWithIds.put(R.id.ciMarkContainer, 40);
        sViewsWithIds.put(R.id.ciMark, 41);
        sViewsWithIds.put(R.id.ciMarkPreview, 42);
        sViewsWithIds.put(R.id.ciGraphContainer, 43);
        sViewsWithIds.put(R.id.ciGraph, 44);
        sViewsWithIds.put(R.id.ciGraphPreview, 45);
        sViewsWithIds.put(R.id.ciWordContainer, 46);
        sViewsWithIds.put(R.id.ciWord, 47);
        sViewsWithIds.put(R.id.ciWordPreview, 48);
        sViewsWithIds.put(R.id.ciLaser, 49);
        sViewsWithIds.put(R.id.ciPenClear, 50);
        sViewsWithIds.put(R.id.ciClearAll, 51);
        sViewsWithIds.put(R.id.tvPPTFiles, 52);
        sViewsWithIds.put(R.id.ivToolBox, 53);
        sViewsWithIds.put(R.id.view_roll_call_going, 54);
        sViewsWithIds.put(R.id.video_menu_iv, 55);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x10
     * before any binding runs. Bits: 0x1 hasRead, 0x2 handsUpList, 0x4 isClassStarted, 0x8 model
     * replaced, 0x10 full invalidation. Higher bits are scratch branch markers used only inside
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    /**
     * The count 56 covers bindings indices 0 to 55, matching the highest slot in sViewsWithIds.
     */
    public BjyLayoutPptMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 56, sIncludes, sViewsWithIds));
    }

    private BjyLayoutPptMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable local field slots, matching the ids 0, 1 and 2 handled
        // in onFieldChange.
        super(bindingComponent, root, 3
                , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[51]
                , (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[44]
                , (android.widget.RelativeLayout) bindings[43]
                , (android.view.View) bindings[45]
                , (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[49]
                , (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[41]
                , (android.widget.RelativeLayout) bindings[40]
                , (android.view.View) bindings[42]
                , (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[38]
                , (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[50]
                , (android.widget.RelativeLayout) bindings[37]
                , (android.view.View) bindings[39]
                , (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[36]
                , (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[47]
                , (android.widget.RelativeLayout) bindings[46]
                , (android.view.View) bindings[48]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[30]
                , (androidx.recyclerview.widget.RecyclerView) bindings[32]
                , (android.widget.TextView) bindings[33]
                , (com.baijiayun.liveuibase.liveshow.like.TCHeartLayout) bindings[18]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
                , (android.widget.ImageView) bindings[25]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.ImageView) bindings[26]
                , (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[35]
                , (android.widget.ImageView) bindings[23]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
                , (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[53]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
                , (android.widget.TextView) bindings[6]
                , (com.opensource.svgaplayer.SVGAImageView) bindings[7]
                , (com.baijiayun.liveuibase.widgets.toolbar.DragConstraintLayout) bindings[34]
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
                , (androidx.appcompat.widget.AppCompatImageView) bindings[52]
                , (android.widget.TextView) bindings[24]
                , (android.widget.CheckedTextView) bindings[11]
                , (android.widget.CheckedTextView) bindings[13]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[55]
                , (android.view.View) bindings[54]
                , (android.widget.RelativeLayout) bindings[15]
                , (android.widget.ImageView) bindings[17]
                , (com.baijiayun.liveuibase.widgets.common.ProgressCircleView) bindings[16]
        );
        // The tag-located views have their tags cleared once resolved, so the tags do not linger
        // on the live views.
        this.ivHandsUpImg.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.tvHandsUpCount.setTag(null);
        // Marks the root view as belonging to this binding.
        setRootTag(root);
        // listeners
        mCallback1 = new com.baijiayun.live.ui.generated.callback.OnClickListener(this, 1);
        // Must run after mCallback1 exists, because the 0x10 pass attaches that listener to the
        // button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags. This is enough because 0x10 is part of every
            // mask tested in executeBindings, so all views and the click listener are refreshed.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including one only from setPptviewmodel or a LiveData change, means a
            // rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the pptviewmodel variable is accepted; any other id returns false so the caller
        // knows it was not applied.
        if (BR.pptviewmodel == variableId) {
            setPptviewmodel((PPTViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPptviewmodel(@Nullable PPTViewModel Pptviewmodel) {
        // Bit 0x8 appears in masks 0x1b, 0x1a and 0x1c, so a new model recomputes every dependent
        // view. It leaves out the listener step, which needs 0x10 only.
        this.mPptviewmodel = Pptviewmodel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.pptviewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration: 0 hasRead, 1
        // handsUpList, 2 isClassStarted. Unknown slots return false and cause no rebind.
        switch (localFieldId) {
            case 0:
                return onChangePptviewmodelHasRead((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangePptviewmodelHandsUpList((androidx.lifecycle.MutableLiveData<java.util.List<com.baijiayun.livebase.models.imodels.IUserModel>>) object, fieldId);
            case 2:
                return onChangePptviewmodelRouterViewModelIsClassStarted((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangePptviewmodelHasRead(androidx.lifecycle.MutableLiveData<java.lang.Boolean> PptviewmodelHasRead, int fieldId) {
        // Only the whole-value notification (BR._all) marks the field dirty. A true return tells
        // the base class that a rebind is needed.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePptviewmodelHandsUpList(androidx.lifecycle.MutableLiveData<java.util.List<com.baijiayun.livebase.models.imodels.IUserModel>> PptviewmodelHandsUpList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePptviewmodelRouterViewModelIsClassStarted(androidx.lifecycle.MutableLiveData<java.lang.Boolean> PptviewmodelRouterViewModelIsClassStarted, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock. A change arriving while views are being
        // updated then sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PPTViewModel pptviewmodel = mPptviewmodel;
        int pptviewmodelHandsUpListSize = 0;
        boolean pptviewmodelHandsUpListSizeOver99 = false;
        boolean pptviewmodelHandsUpListSizeEmpty = false;
        int ivHandsUpImgVisibility = 0;
        boolean pptviewmodelRouterViewModelIsClassStartedGetValue = false;
        boolean pptviewmodelHasReadGetValue = false;
        boolean pptviewmodelCannotStartClass = false;
        String pptviewmodelHandsUpListSizeText = null;
        boolean tvHandsUpCountHidden = false;
        int tvHandsUpCountVisibility = 0;
        boolean mboundView3Hidden = true;
        int mboundView3Visibility = 0;
        String tvHandsUpCountText = null;

        // 0x1f is the union of the five input bits; if none is set, the derived values keep their
        // defaults.
        if ((dirtyFlags & 0x1fL) != 0) {

            // Mask 0x1b covers hasRead, handsUpList, model and full invalidation, the inputs of
            // the hands-up counter's visibility.
            if ((dirtyFlags & 0x1bL) != 0) {
                MutableLiveData<List<IUserModel>> pptviewmodelHandsUpList = null;
                if (pptviewmodel != null) {
                    // read pptviewmodel.handsUpList
                    pptviewmodelHandsUpList = pptviewmodel.getHandsUpList();
                }
                // Binds slot 1 to whichever list LiveData the current model holds, so later list
                // changes come back through onFieldChange case 1.
                updateLiveDataRegistration(1, pptviewmodelHandsUpList);

                List<IUserModel> pptviewmodelHandsUpListValue = null;
                if (pptviewmodelHandsUpList != null) {
                    // read pptviewmodel.handsUpList.getValue()
                    pptviewmodelHandsUpListValue = pptviewmodelHandsUpList.getValue();
                }
                // A null model, null LiveData or null list leaves the size at 0, which the code
                // below treats as an empty list.
                if (pptviewmodelHandsUpListValue != null) {
                    // read pptviewmodel.handsUpList.getValue().size()
                    pptviewmodelHandsUpListSize = pptviewmodelHandsUpListValue.size();
                }
                // Mask 0x1a omits the hasRead bit, because the icon visibility and counter text
                // depend only on the list. Example: size 150 sets 0x10000 and size 5 sets 0x8000.
                if ((dirtyFlags & 0x1aL) != 0) {
                    // read pptviewmodel.handsUpList.getValue().size() > 99
                    pptviewmodelHandsUpListSizeOver99 = pptviewmodelHandsUpListSize > 99;
                    if (pptviewmodelHandsUpListSizeOver99) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                // read pptviewmodel.handsUpList.getValue().size() == 0
                pptviewmodelHandsUpListSizeEmpty = pptviewmodelHandsUpListSize == 0;
                // 0x80, set for a non-empty list, is what later triggers reading hasRead. For an
                // empty list the counter is hidden regardless, so hasRead is not fetched.
                if ((dirtyFlags & 0x1bL) != 0) {
                    if (pptviewmodelHandsUpListSizeEmpty) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (pptviewmodelHandsUpListSizeEmpty) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                // read pptviewmodel.handsUpList.getValue().size() == 0 ? View.GONE : View.VISIBLE
                if ((dirtyFlags & 0x1aL) != 0 && pptviewmodelHandsUpListSizeEmpty) {
                    ivHandsUpImgVisibility = View.GONE;
                }
            }
            // Mask 0x1c covers isClassStarted, model and full invalidation, the inputs of the
            // start button's visibility.
            if ((dirtyFlags & 0x1cL) != 0) {
                RouterViewModel pptviewmodelRouterViewModel = null;
                if (pptviewmodel != null) {
                    // read pptviewmodel.routerViewModel
                    pptviewmodelRouterViewModel = pptviewmodel.getRouterViewModel();
                }
                MutableLiveData<Boolean> pptviewmodelRouterViewModelIsClassStarted = null;
                if (pptviewmodelRouterViewModel != null) {
                    // read pptviewmodel.routerViewModel.isClassStarted
                    pptviewmodelRouterViewModelIsClassStarted = pptviewmodelRouterViewModel.isClassStarted();
                }
                // Binds slot 2 to the router's isClassStarted LiveData, so class start or stop
                // reaches onFieldChange case 2.
                updateLiveDataRegistration(2, pptviewmodelRouterViewModelIsClassStarted);

                // read pptviewmodel.routerViewModel.isClassStarted.getValue()
                pptviewmodelRouterViewModelIsClassStartedGetValue = ViewDataBinding.safeUnbox(pptviewmodelRouterViewModelIsClassStarted != null ? pptviewmodelRouterViewModelIsClassStarted.getValue() : null);
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (pptviewmodelRouterViewModelIsClassStartedGetValue) {
                        dirtyFlags |= 0x400L;
                    } else {
                        // 0x200 marks class not started, the only case where canStartClass must be
                        // consulted below.
                        dirtyFlags |= 0x200L;
                    }
                }
            }
        }

        // Reached only when the list was non-empty. Slot 0 is registered only on this path, which
        // is also the only place hasRead is fetched.
        if ((dirtyFlags & 0x80L) != 0) {
            MutableLiveData<Boolean> pptviewmodelHasRead = null;
            if (pptviewmodel != null) {
                // read pptviewmodel.hasRead
                pptviewmodelHasRead = pptviewmodel.getHasRead();
            }
            updateLiveDataRegistration(0, pptviewmodelHasRead);

            // read pptviewmodel.hasRead.getValue()
            pptviewmodelHasReadGetValue = ViewDataBinding.safeUnbox(pptviewmodelHasRead != null ? pptviewmodelHasRead.getValue() : null);
        }
        if ((dirtyFlags & 0x200L) != 0) {
            // read !pptviewmodel.canStartClass()
            pptviewmodelCannotStartClass = !(pptviewmodel != null ? pptviewmodel.canStartClass() : false);
        }
        // The number is formatted only when the size is 99 or less. Example: size 7 gives the text
        // "7".
        if ((dirtyFlags & 0x8000L) != 0) {
            // read "" + pptviewmodel.handsUpList.getValue().size()
            pptviewmodelHandsUpListSizeText = "" + pptviewmodelHandsUpListSize;
        }

        if ((dirtyFlags & 0x1bL) != 0) {
            // an empty list or an already read list hides the counter
            tvHandsUpCountHidden = pptviewmodelHandsUpListSizeEmpty ? true : pptviewmodelHasReadGetValue;
            if ((dirtyFlags & 0x1bL) != 0) {
                if (tvHandsUpCountHidden) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            // GONE rather than INVISIBLE, so the hidden counter takes no layout space.
            tvHandsUpCountVisibility = tvHandsUpCountHidden ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // the start button is hidden once the class runs or when it can't be started
            mboundView3Hidden = pptviewmodelRouterViewModelIsClassStartedGetValue ? true : pptviewmodelCannotStartClass;
            if ((dirtyFlags & 0x1cL) != 0) {
                if (mboundView3Hidden) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            mboundView3Visibility = mboundView3Hidden ? View.GONE : View.VISIBLE;
        }
        // Sizes above 99 show three middle dots instead of the number. Example: 100 shows the
        // dots, while 99 shows "99".
        if ((dirtyFlags & 0x1aL) != 0) {
            // read pptviewmodel.handsUpList.getValue().size() > 99 ? "\u00b7\u00b7\u00b7" : "" + pptviewmodel.handsUpList.getValue().size()
            tvHandsUpCountText = pptviewmodelHandsUpListSizeOver99 ? "\u00b7\u00b7\u00b7" : pptviewmodelHandsUpListSizeText;
        }

        // Views are touched only when their inputs changed. A hasRead-only change (0x1) skips this
        // block and updates just the counter visibility below.
        if ((dirtyFlags & 0x1aL) != 0) {
            this.ivHandsUpImg.setVisibility(ivHandsUpImgVisibility);
            TextViewBindingAdapter.setText(this.tvHandsUpCount, tvHandsUpCountText);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The listener is attached only on full invalidation, because mCallback1 never changes
            // after construction.
            this.mboundView3.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.mboundView3.setVisibility(mboundView3Visibility);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            // Runs under 0x1b, so a change to hasRead alone still shows or hides the counter
            // without resetting its text.
            this.tvHandsUpCount.setVisibility(tvHandsUpCountVisibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // pptviewmodel != null
        boolean pptviewmodelJavaLangObjectNull = false;
        // pptviewmodel
        PPTViewModel pptviewmodel = mPptviewmodel;



        // The model is read once into a local, so a concurrent setPptviewmodel cannot swap it
        // between the null check and the call. With no model, the click does nothing.
        pptviewmodelJavaLangObjectNull = (pptviewmodel) != (null);
        if (pptviewmodelJavaLangObjectNull) {
            pptviewmodel.startClass();
        }
    }
}
