/*
 * Holds typed references to the report dialog's button, hotline text and list, found under a
 * constraint-layout root. The inflate methods build the view tree and pass its root to bind. bind
 * looks up the three children by id in a fixed order and stores them in final fields. A missing
 * child aborts the binding with an exception that names it.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.R;

/**
 * 举报弹框
 */
public final class BjyBaseReportDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView reportBtn;

  @NonNull
  public final TextView reportHotlineTv;

  @NonNull
  public final RecyclerView reportRv;

  private BjyBaseReportDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView reportBtn, @NonNull TextView reportHotlineTv,
      @NonNull RecyclerView reportRv) {
    this.rootView = rootView;
    this.reportBtn = reportBtn;
    this.reportHotlineTv = reportHotlineTv;
    this.reportRv = reportRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseReportDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root receives no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseReportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching. parent only shapes the layout params, and
    // attaching happens below only when asked.
    View root = inflater.inflate(R.layout.bjy_base_report_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseReportDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup leaves the block on failure, so the checks stop at the first missing view in the
    // order button, hotline text, list.
    missingId: {
      id = R.id.report_btn;
      TextView reportBtn = ViewBindings.findChildViewById(rootView, id);
      if (reportBtn == null) {
        break missingId;
      }

      id = R.id.report_hotline_tv;
      TextView reportHotlineTv = ViewBindings.findChildViewById(rootView, id);
      if (reportHotlineTv == null) {
        break missingId;
      }

      id = R.id.report_rv;
      RecyclerView reportRv = ViewBindings.findChildViewById(rootView, id);
      if (reportRv == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind throws ClassCastException for any other root
      // type.
      return new BjyBaseReportDialogBinding((ConstraintLayout) rootView, reportBtn,
          reportHotlineTv, reportRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
