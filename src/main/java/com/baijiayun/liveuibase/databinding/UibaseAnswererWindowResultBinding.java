/*
 * Binds the uibase_answerer_window_result layout and exposes nine child views, including an
 * AnswererBarChart and a nested ConstraintLayout, through public final fields. Control runs from
 * either inflate overload into bind, which resolves the ids one after another and either
 * constructs the binding or throws for the first id that is absent. The binding keeps no state
 * beyond these view references, set once in the private constructor. getRoot returns the outer
 * ConstraintLayout, which is what a caller adds to its window.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.livebase.widgets.view.StateTextView;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.toolbox.answerer.barchart.AnswererBarChart;

public final class UibaseAnswererWindowResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout answerResultClickContainer;

  @NonNull
  public final RelativeLayout answerResultHeaderContainer;

  /**
   * This lookup succeeds only if the layout declares AnswererBarChart or a subclass at this id;
   * any other widget type fails the cast on assignment in bind.
   */
  @NonNull
  public final AnswererBarChart barChart;

  /**
   * A ConstraintLayout nested inside the root, and a different object from the one getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout clResultContainer;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvPublishCount;

  /**
   * The detail binding also uses this id. The two bindings resolve it separately, each against its
   * own tree.
   */
  @NonNull
  public final StateTextView tvReedit;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvUseTime;

  private UibaseAnswererWindowResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout answerResultClickContainer,
      @NonNull RelativeLayout answerResultHeaderContainer, @NonNull AnswererBarChart barChart,
      @NonNull ConstraintLayout clResultContainer, @NonNull TextView tvDetail,
      @NonNull TextView tvPublishCount, @NonNull StateTextView tvReedit, @NonNull TextView tvRemark,
      @NonNull TextView tvUseTime) {
    this.rootView = rootView;
    this.answerResultClickContainer = answerResultClickContainer;
    this.answerResultHeaderContainer = answerResultHeaderContainer;
    this.barChart = barChart;
    this.clResultContainer = clResultContainer;
    this.tvDetail = tvDetail;
    this.tvPublishCount = tvPublishCount;
    this.tvReedit = tvReedit;
    this.tvRemark = tvRemark;
    this.tvUseTime = tvUseTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UibaseAnswererWindowResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UibaseAnswererWindowResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the layout root is returned; parent, when given, only supplies
    // layout params unless attachToParent asks for the addView below.
    View root = inflater.inflate(R.layout.uibase_answerer_window_result, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UibaseAnswererWindowResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Stores each id before its lookup, so a break leaves id naming the first missing view; for
    // example, a missing barChart stops the search before cl_result_container is checked.
    missingId: {
      id = R.id.answer_result_click_container;
      RelativeLayout answerResultClickContainer = ViewBindings.findChildViewById(rootView, id);
      if (answerResultClickContainer == null) {
        break missingId;
      }

      id = R.id.answer_result_header_container;
      RelativeLayout answerResultHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (answerResultHeaderContainer == null) {
        break missingId;
      }

      id = R.id.barChart;
      AnswererBarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.cl_result_container;
      ConstraintLayout clResultContainer = ViewBindings.findChildViewById(rootView, id);
      if (clResultContainer == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_publish_count;
      TextView tvPublishCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishCount == null) {
        break missingId;
      }

      id = R.id.tv_reedit;
      StateTextView tvReedit = ViewBindings.findChildViewById(rootView, id);
      if (tvReedit == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_use_time;
      TextView tvUseTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUseTime == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new UibaseAnswererWindowResultBinding((ConstraintLayout) rootView,
          answerResultClickContainer, answerResultHeaderContainer, barChart, clResultContainer,
          tvDetail, tvPublishCount, tvReedit, tvRemark, tvUseTime);
    }
    // Gives the message the readable package:id/entry name instead of the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
