/*
 * Looks up the ranking window's eleven child views by id once and holds them in final fields, so
 * callers skip findViewById. Both inflate overloads inflate the layout, optionally add it to a
 * parent, and end in bind. bind checks every required id and throws an exception naming the first
 * one that is absent.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.toolbox.answerer.ranking.SelectAllView;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds bjy_base_answer_window_ranking: the top-N tabs, the group selector, the ranking list with its
 * header and empty state, and the praise button, under a LinearLayout root.
 */
public final class BjyBaseAnswerWindowRankingBinding implements ViewBinding {
  /**
   * The inflated LinearLayout itself, which is private and reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every view field is non-null, because bind builds the object only after all eleven lookups
   * have succeeded.
   */
  @NonNull
  public final ImageView ivGroupSelector;

  @NonNull
  public final ImageView ivPraise;

  @NonNull
  public final ImageView ivRankingNoData;

  @NonNull
  public final LinearLayout llGroupSelector;

  @NonNull
  public final RecyclerView recyclerViewGroup;

  @NonNull
  public final TabLayout topsTabLayout;

  @NonNull
  public final TextView tvColumnGroupAll;

  @NonNull
  public final TextView tvColumnGroupName;

  @NonNull
  public final TextView tvGroupSelector;

  @NonNull
  public final TextView tvRankingNoData;

  @NonNull
  public final SelectAllView viewAllSelect;

  private BjyBaseAnswerWindowRankingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivGroupSelector, @NonNull ImageView ivPraise,
      @NonNull ImageView ivRankingNoData, @NonNull LinearLayout llGroupSelector,
      @NonNull RecyclerView recyclerViewGroup, @NonNull TabLayout topsTabLayout,
      @NonNull TextView tvColumnGroupAll, @NonNull TextView tvColumnGroupName,
      @NonNull TextView tvGroupSelector, @NonNull TextView tvRankingNoData,
      @NonNull SelectAllView viewAllSelect) {
    this.rootView = rootView;
    this.ivGroupSelector = ivGroupSelector;
    this.ivPraise = ivPraise;
    this.ivRankingNoData = ivRankingNoData;
    this.llGroupSelector = llGroupSelector;
    this.recyclerViewGroup = recyclerViewGroup;
    this.topsTabLayout = topsTabLayout;
    this.tvColumnGroupAll = tvColumnGroupAll;
    this.tvColumnGroupName = tvColumnGroupName;
    this.tvGroupSelector = tvGroupSelector;
    this.tvRankingNoData = tvRankingNoData;
    this.viewAllSelect = viewAllSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseAnswerWindowRankingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are dropped, since the inflater has no parent
    // to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseAnswerWindowRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but never attaches here; the view is added
    // below only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.bjy_base_answer_window_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseAnswerWindowRankingBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out leaves id naming the view that was not
    // found. Lookups run in field order, so with iv_praise and tv_group_selector both missing,
    // only iv_praise is reported.
    missingId: {
      id = R.id.iv_group_selector;
      // findChildViewById searches the root's descendants, not the root itself.
      ImageView ivGroupSelector = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupSelector == null) {
        break missingId;
      }

      id = R.id.iv_praise;
      ImageView ivPraise = ViewBindings.findChildViewById(rootView, id);
      if (ivPraise == null) {
        break missingId;
      }

      id = R.id.iv_ranking_no_data;
      ImageView ivRankingNoData = ViewBindings.findChildViewById(rootView, id);
      if (ivRankingNoData == null) {
        break missingId;
      }

      id = R.id.ll_group_selector;
      LinearLayout llGroupSelector = ViewBindings.findChildViewById(rootView, id);
      if (llGroupSelector == null) {
        break missingId;
      }

      id = R.id.recycler_view_group;
      RecyclerView recyclerViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGroup == null) {
        break missingId;
      }

      id = R.id.tops_tab_layout;
      TabLayout topsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (topsTabLayout == null) {
        break missingId;
      }

      id = R.id.tv_column_group_all;
      TextView tvColumnGroupAll = ViewBindings.findChildViewById(rootView, id);
      if (tvColumnGroupAll == null) {
        break missingId;
      }

      id = R.id.tv_column_group_name;
      TextView tvColumnGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvColumnGroupName == null) {
        break missingId;
      }

      id = R.id.tv_group_selector;
      TextView tvGroupSelector = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupSelector == null) {
        break missingId;
      }

      id = R.id.tv_ranking_no_data;
      TextView tvRankingNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvRankingNoData == null) {
        break missingId;
      }

      id = R.id.view_all_select;
      // SelectAllView is matched by id like the platform widgets; a view of another type under
      // this id fails the assignment with ClassCastException.
      SelectAllView viewAllSelect = ViewBindings.findChildViewById(rootView, id);
      if (viewAllSelect == null) {
        break missingId;
      }

      // The cast holds only when the layout's root is a LinearLayout; binding any other view
      // throws ClassCastException here.
      return new BjyBaseAnswerWindowRankingBinding((LinearLayout) rootView, ivGroupSelector,
          ivPraise, ivRankingNoData, llGroupSelector, recyclerViewGroup, topsTabLayout,
          tvColumnGroupAll, tvColumnGroupName, tvGroupSelector, tvRankingNoData, viewAllSelect);
    }
    // getResourceName gives the full name in package:id/entry form, which the message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
