/*
 * Holds the quit-confirm dialog's background, title, content and two buttons, found once by id
 * under a FrameLayout root. Only the three-argument inflate exists, so callers always choose the
 * parent and whether to attach. Both paths end in bind, which throws an exception naming the first
 * id it cannot find.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.R;

/**
 * 设备检测确认弹框
 */
public final class BjyBaseFragmentDeviceTestingQuitBinding implements ViewBinding {
  /**
   * The inflated FrameLayout, reached through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so any widget carrying this id satisfies the lookup.
   */
  @NonNull
  public final View bjyBaseDeviceTestingDialogBackground;

  @NonNull
  public final TextView bjyBaseDeviceTestingDialogContentTv;

  @NonNull
  public final TextView bjyBaseDeviceTestingDialogNegativeBtn;

  @NonNull
  public final TextView bjyBaseDeviceTestingDialogPositiveBtn;

  @NonNull
  public final TextView bjyBaseDeviceTestingDialogTitleTv;

  private BjyBaseFragmentDeviceTestingQuitBinding(@NonNull FrameLayout rootView,
      @NonNull View bjyBaseDeviceTestingDialogBackground,
      @NonNull TextView bjyBaseDeviceTestingDialogContentTv,
      @NonNull TextView bjyBaseDeviceTestingDialogNegativeBtn,
      @NonNull TextView bjyBaseDeviceTestingDialogPositiveBtn,
      @NonNull TextView bjyBaseDeviceTestingDialogTitleTv) {
    this.rootView = rootView;
    this.bjyBaseDeviceTestingDialogBackground = bjyBaseDeviceTestingDialogBackground;
    this.bjyBaseDeviceTestingDialogContentTv = bjyBaseDeviceTestingDialogContentTv;
    this.bjyBaseDeviceTestingDialogNegativeBtn = bjyBaseDeviceTestingDialogNegativeBtn;
    this.bjyBaseDeviceTestingDialogPositiveBtn = bjyBaseDeviceTestingDialogPositiveBtn;
    this.bjyBaseDeviceTestingDialogTitleTv = bjyBaseDeviceTestingDialogTitleTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseFragmentDeviceTestingQuitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater only borrows the parent's layout params; attaching happens
    // next, only on request, and then needs a parent.
    View root = inflater.inflate(R.layout.bjy_base_fragment_device_testing_quit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseFragmentDeviceTestingQuitBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the missing view; for example, with
    // no negative button, the message carries the full name of
    // bjy_base_device_testing_dialog_negative_btn.
    missingId: {
      id = R.id.bjy_base_device_testing_dialog_background;
      // The search covers the root's descendants only, never the root itself.
      View bjyBaseDeviceTestingDialogBackground = ViewBindings.findChildViewById(rootView, id);
      if (bjyBaseDeviceTestingDialogBackground == null) {
        break missingId;
      }

      id = R.id.bjy_base_device_testing_dialog_content_tv;
      TextView bjyBaseDeviceTestingDialogContentTv = ViewBindings.findChildViewById(rootView, id);
      if (bjyBaseDeviceTestingDialogContentTv == null) {
        break missingId;
      }

      id = R.id.bjy_base_device_testing_dialog_negative_btn;
      TextView bjyBaseDeviceTestingDialogNegativeBtn = ViewBindings.findChildViewById(rootView, id);
      if (bjyBaseDeviceTestingDialogNegativeBtn == null) {
        break missingId;
      }

      id = R.id.bjy_base_device_testing_dialog_positive_btn;
      TextView bjyBaseDeviceTestingDialogPositiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (bjyBaseDeviceTestingDialogPositiveBtn == null) {
        break missingId;
      }

      id = R.id.bjy_base_device_testing_dialog_title_tv;
      TextView bjyBaseDeviceTestingDialogTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (bjyBaseDeviceTestingDialogTitleTv == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the layout root is not a FrameLayout.
      return new BjyBaseFragmentDeviceTestingQuitBinding((FrameLayout) rootView,
          bjyBaseDeviceTestingDialogBackground, bjyBaseDeviceTestingDialogContentTv,
          bjyBaseDeviceTestingDialogNegativeBtn, bjyBaseDeviceTestingDialogPositiveBtn,
          bjyBaseDeviceTestingDialogTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means the layout lacks a view the binding requires, not that an
    // argument was null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
