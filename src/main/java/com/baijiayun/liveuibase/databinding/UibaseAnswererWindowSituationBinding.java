/*
 * Maps the situation panels' views to fields after they have been merged into a caller's
 * container. inflate always attaches, then binds the container itself. bind checks seven ids in a
 * fixed order and throws an exception naming the first one absent. A layout change that drops or
 * renames one of them therefore fails at bind time rather than later.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.R;

/**
 * Binds uibase_answerer_window_situation, a merge layout of two panels added to the answer window's
 * container: situation_layout (the result and ranking tabs with their containers) and detail_layout
 * (where the detail panel goes). The root is the parent it was merged into.
 */
public final class UibaseAnswererWindowSituationBinding implements ViewBinding {
  /**
   * Typed as View, so any container type works and no cast is made.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout detailLayout;

  @NonNull
  public final LinearLayout llRankingContainer;

  @NonNull
  public final LinearLayout llResultContainer;

  @NonNull
  public final LinearLayout situationLayout;

  @NonNull
  public final TextView tvRanking;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvRuleDescription;

  private UibaseAnswererWindowSituationBinding(@NonNull View rootView,
      @NonNull FrameLayout detailLayout, @NonNull LinearLayout llRankingContainer,
      @NonNull LinearLayout llResultContainer, @NonNull LinearLayout situationLayout,
      @NonNull TextView tvRanking, @NonNull TextView tvResult,
      @NonNull TextView tvRuleDescription) {
    this.rootView = rootView;
    this.detailLayout = detailLayout;
    this.llRankingContainer = llRankingContainer;
    this.llResultContainer = llResultContainer;
    this.situationLayout = situationLayout;
    this.tvRanking = tvRanking;
    this.tvResult = tvResult;
    this.tvRuleDescription = tvRuleDescription;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A merge layout needs its parent: the panels are added to it.
   */
  @NonNull
  public static UibaseAnswererWindowSituationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The two-argument inflate attaches to parent, which a merge layout requires; the panels
    // become direct children of parent, after any children it already had.
    inflater.inflate(R.layout.uibase_answerer_window_situation, parent);
    // The search runs over all of parent's descendants in child order, so a view with the same id
    // among the container's earlier children would be found instead of the new panel's.
    return bind(parent);
  }

  /**
   * Callers binding an already populated container pass that container, whose descendants must
   * hold all seven ids.
   */
  @NonNull
  public static UibaseAnswererWindowSituationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is set before its lookup so the failing id survives a break; for example, with
      // detail_layout missing, nothing else is searched and its name goes into the message.
      id = R.id.detail_layout;
      FrameLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.ll_ranking_container;
      LinearLayout llRankingContainer = ViewBindings.findChildViewById(rootView, id);
      if (llRankingContainer == null) {
        break missingId;
      }

      id = R.id.ll_result_container;
      LinearLayout llResultContainer = ViewBindings.findChildViewById(rootView, id);
      if (llResultContainer == null) {
        break missingId;
      }

      id = R.id.situation_layout;
      LinearLayout situationLayout = ViewBindings.findChildViewById(rootView, id);
      if (situationLayout == null) {
        break missingId;
      }

      id = R.id.tv_ranking;
      TextView tvRanking = ViewBindings.findChildViewById(rootView, id);
      if (tvRanking == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tv_rule_description;
      TextView tvRuleDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvRuleDescription == null) {
        break missingId;
      }

      return new UibaseAnswererWindowSituationBinding(rootView, detailLayout, llRankingContainer,
          llResultContainer, situationLayout, tvRanking, tvResult, tvRuleDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
