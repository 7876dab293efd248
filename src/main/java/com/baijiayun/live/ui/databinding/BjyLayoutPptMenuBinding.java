/*
 * Abstract data-binding class for the bjy_layout_ppt_menu layout. It holds one final reference per
 * view with an id, plus a bindable PPTViewModel. The inflate methods build the layout through
 * ViewDataBinding.inflateInternal, and the bind methods wrap a view that is already inflated. In
 * both cases the concrete subclass is chosen by DataBinderMapperImpl from the root view's tag,
 * either the default or the sw480dp variant. Those subclasses also implement setPptviewmodel.
 */
package com.baijiayun.live.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.live.ui.R;
import com.baijiayun.liveuibase.liveshow.like.TCHeartLayout;
import com.baijiayun.liveuibase.ppt.PPTViewModel;
import com.baijiayun.liveuibase.widgets.common.CheckImageView;
import com.baijiayun.liveuibase.widgets.common.ProgressCircleView;
import com.baijiayun.liveuibase.widgets.toolbar.DragConstraintLayout;
import com.opensource.svgaplayer.SVGAImageView;

public abstract class BjyLayoutPptMenuBinding extends ViewDataBinding {
  /**
   * Every public final field below is assigned once in the constructor from the argument of the
   * same name, so a binding keeps pointing at the same view objects for its whole life.
   */
  public final AppCompatImageView bonusPointsIv;

  public final AppCompatImageView ciClearAll;

  /**
   * The pen, mark, graph and word tools each have three views: a CheckImageView, a RelativeLayout
   * container and a plain View preview.
   */
  public final CheckImageView ciGraph;

  public final RelativeLayout ciGraphContainer;

  public final View ciGraphPreview;

  public final CheckImageView ciLaser;

  public final CheckImageView ciMark;

  public final RelativeLayout ciMarkContainer;

  public final View ciMarkPreview;

  public final CheckImageView ciPen;

  public final CheckImageView ciPenClear;

  public final RelativeLayout ciPenContainer;

  public final View ciPenPreview;

  public final CheckImageView ciSelect;

  public final CheckImageView ciWord;

  public final RelativeLayout ciWordContainer;

  public final View ciWordPreview;

  public final AppCompatImageView doubleTeacherClassChangeIv;

  public final RecyclerView floatingRecycler;

  public final TextView floatingTv;

  public final TCHeartLayout heartLayout;

  public final AppCompatImageView ivAsCameraStatus;

  public final ImageView ivEyeCare;

  public final ImageView ivFullScreen;

  public final ImageView ivHandsUpImg;

  public final ImageView ivNotice;

  public final ImageView ivOperatePPT;

  public final CheckImageView ivPPTAuth;

  public final ImageView ivQa;

  public final AppCompatImageView ivStudentHomeworkEntry;

  public final CheckImageView ivToolBox;

  public final ConstraintLayout leftContainer;

  public final TextView likeCountTv;

  public final SVGAImageView likeMenuIv;

  public final DragConstraintLayout llPenMenu;

  public final ConstraintLayout mediaContainer;

  public final ImageView menuExpandIv;

  public final ConstraintLayout qaContainer;

  public final ConstraintLayout rightContainer;

  public final RelativeLayout rlSpeakWrapper;

  public final SVGAImageView shopMenuIv;

  public final AppCompatImageView switchCdnIv;

  public final CheckedTextView tvAudio;

  public final ProgressCircleView tvCountDown;

  public final TextView tvHandsUpCount;

  public final AppCompatImageView tvPPTFiles;

  public final TextView tvQaTip;

  public final CheckedTextView tvSpeakApply;

  public final CheckedTextView tvVideo;

  public final AppCompatImageView videoMenuIv;

  public final View viewRollCallGoing;

  public final RelativeLayout writingboardBleContainer;

  public final ImageView writingboardBleIcon;

  public final ProgressCircleView writingboardBleProgress;

  /**
   * The field is null until setPptviewmodel is called, since the constructor never sets it. It is
   * protected so the subclasses can store the model they receive.
   */
  @Bindable
  protected PPTViewModel mPptviewmodel;

  /**
   * Subclasses must pass the views in exactly this order. Many neighbouring parameters share a
   * type, for example ciMark, ciPen and ciPenClear are all CheckImageView, so swapping two of them
   * still compiles but wires the wrong view to the field.
   */
  protected BjyLayoutPptMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView bonusPointsIv, AppCompatImageView ciClearAll, CheckImageView ciGraph,
      RelativeLayout ciGraphContainer, View ciGraphPreview, CheckImageView ciLaser,
      CheckImageView ciMark, RelativeLayout ciMarkContainer, View ciMarkPreview, CheckImageView ciPen,
      CheckImageView ciPenClear, RelativeLayout ciPenContainer, View ciPenPreview,
      CheckImageView ciSelect, CheckImageView ciWord, RelativeLayout ciWordContainer,
      View ciWordPreview, AppCompatImageView doubleTeacherClassChangeIv, RecyclerView floatingRecycler,
      TextView floatingTv, TCHeartLayout heartLayout, AppCompatImageView ivAsCameraStatus,
      ImageView ivEyeCare, ImageView ivFullScreen, ImageView ivHandsUpImg, ImageView ivNotice,
      ImageView ivOperatePPT, CheckImageView ivPPTAuth, ImageView ivQa,
      AppCompatImageView ivStudentHomeworkEntry, CheckImageView ivToolBox, ConstraintLayout leftContainer,
      TextView likeCountTv, SVGAImageView likeMenuIv, DragConstraintLayout llPenMenu,
      ConstraintLayout mediaContainer, ImageView menuExpandIv, ConstraintLayout qaContainer,
      ConstraintLayout rightContainer, RelativeLayout rlSpeakWrapper, SVGAImageView shopMenuIv,
      AppCompatImageView switchCdnIv, CheckedTextView tvAudio, ProgressCircleView tvCountDown,
      TextView tvHandsUpCount, AppCompatImageView tvPPTFiles, TextView tvQaTip,
      CheckedTextView tvSpeakApply, CheckedTextView tvVideo, AppCompatImageView videoMenuIv,
      View viewRollCallGoing, RelativeLayout writingboardBleContainer, ImageView writingboardBleIcon,
      ProgressCircleView writingboardBleProgress) {
    // The super call records the binding component, the root view and how many local observable
    // fields the subclass tracks; that count comes from the subclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.bonusPointsIv = bonusPointsIv;
    this.ciClearAll = ciClearAll;
    this.ciGraph = ciGraph;
    this.ciGraphContainer = ciGraphContainer;
    this.ciGraphPreview = ciGraphPreview;
    this.ciLaser = ciLaser;
    this.ciMark = ciMark;
    this.ciMarkContainer = ciMarkContainer;
    this.ciMarkPreview = ciMarkPreview;
    this.ciPen = ciPen;
    this.ciPenClear = ciPenClear;
    this.ciPenContainer = ciPenContainer;
    this.ciPenPreview = ciPenPreview;
    this.ciSelect = ciSelect;
    this.ciWord = ciWord;
    this.ciWordContainer = ciWordContainer;
    this.ciWordPreview = ciWordPreview;
    this.doubleTeacherClassChangeIv = doubleTeacherClassChangeIv;
    this.floatingRecycler = floatingRecycler;
    this.floatingTv = floatingTv;
    this.heartLayout = heartLayout;
    this.ivAsCameraStatus = ivAsCameraStatus;
    this.ivEyeCare = ivEyeCare;
    this.ivFullScreen = ivFullScreen;
    this.ivHandsUpImg = ivHandsUpImg;
    this.ivNotice = ivNotice;
    this.ivOperatePPT = ivOperatePPT;
    this.ivPPTAuth = ivPPTAuth;
    this.ivQa = ivQa;
    this.ivStudentHomeworkEntry = ivStudentHomeworkEntry;
    this.ivToolBox = ivToolBox;
    this.leftContainer = leftContainer;
    this.likeCountTv = likeCountTv;
    this.likeMenuIv = likeMenuIv;
    this.llPenMenu = llPenMenu;
    this.mediaContainer = mediaContainer;
    this.menuExpandIv = menuExpandIv;
    this.qaContainer = qaContainer;
    this.rightContainer = rightContainer;
    this.rlSpeakWrapper = rlSpeakWrapper;
    this.shopMenuIv = shopMenuIv;
    this.switchCdnIv = switchCdnIv;
    this.tvAudio = tvAudio;
    this.tvCountDown = tvCountDown;
    this.tvHandsUpCount = tvHandsUpCount;
    this.tvPPTFiles = tvPPTFiles;
    this.tvQaTip = tvQaTip;
    this.tvSpeakApply = tvSpeakApply;
    this.tvVideo = tvVideo;
    this.videoMenuIv = videoMenuIv;
    this.viewRollCallGoing = viewRollCallGoing;
    this.writingboardBleContainer = writingboardBleContainer;
    this.writingboardBleIcon = writingboardBleIcon;
    this.writingboardBleProgress = writingboardBleProgress;
  }

  /**
   * Each layout variant's subclass implements this; the getter below only reads back the stored
   * field.
   */
  public abstract void setPptviewmodel(PPTViewModel pptviewmodel);

  public PPTViewModel getPptviewmodel() {
    return mPptviewmodel;
  }

  @NonNull
  public static BjyLayoutPptMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BjyLayoutPptMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.bjy_layout_ppt_menu and binds it through the mapper. With
    // a non-null root and attachToRoot false, the root only supplies layout params and the view is
    // not added to it.
    return ViewDataBinding.<BjyLayoutPptMenuBinding>inflateInternal(inflater, R.layout.bjy_layout_ppt_menu, root, attachToRoot, component);
  }

  @NonNull
  public static BjyLayoutPptMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BjyLayoutPptMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the XML root's layout params are not resolved against any container, so
    // the caller must set them when adding the view.
    return ViewDataBinding.<BjyLayoutPptMenuBinding>inflateInternal(inflater, R.layout.bjy_layout_ppt_menu, null, false, component);
  }

  public static BjyLayoutPptMenuBinding bind(@NonNull View view) {
    // Same default component as the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BjyLayoutPptMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind goes through the mapper. A view without a tag throws RuntimeException
    // there, and a tag other than the two layout folders throws IllegalArgumentException.
    return (BjyLayoutPptMenuBinding)bind(component, view, R.layout.bjy_layout_ppt_menu);
  }
}
