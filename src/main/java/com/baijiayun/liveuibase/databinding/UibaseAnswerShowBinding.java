/*
 * Holds typed references to five views of the answer-display layout, a relative-layout container
 * and four text views, all under a linear-layout root. Both inflate methods hand their root to
 * bind, and bind can also wrap a root built elsewhere. bind resolves the five children once, in a
 * fixed order. After that, the final fields hold those references for the binding's whole life
 * without further lookups.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.R;

public final class UibaseAnswerShowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout llAnswerContainer;

  @NonNull
  public final TextView tvAnswerCountdownClose;

  @NonNull
  public final TextView tvMyAnswer;

  @NonNull
  public final TextView tvNoAnswer;

  @NonNull
  public final TextView tvStandardAnswer;

  private UibaseAnswerShowBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout llAnswerContainer, @NonNull TextView tvAnswerCountdownClose,
      @NonNull TextView tvMyAnswer, @NonNull TextView tvNoAnswer,
      @NonNull TextView tvStandardAnswer) {
    this.rootView = rootView;
    this.llAnswerContainer = llAnswerContainer;
    this.tvAnswerCountdownClose = tvAnswerCountdownClose;
    this.tvMyAnswer = tvMyAnswer;
    this.tvNoAnswer = tvNoAnswer;
    this.tvStandardAnswer = tvStandardAnswer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UibaseAnswerShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UibaseAnswerShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation. parent, when given, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.uibase_answer_show, parent, false);
    if (attachToParent) {
      // Attaching is a separate step, and it requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UibaseAnswerShowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Any failed lookup breaks out of this block with id still set to that view, which skips the
    // constructor.
    missingId: {
      id = R.id.ll_answer_container;
      RelativeLayout llAnswerContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAnswerContainer == null) {
        break missingId;
      }

      id = R.id.tv_answer_countdown_close;
      TextView tvAnswerCountdownClose = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerCountdownClose == null) {
        break missingId;
      }

      id = R.id.tv_my_answer;
      TextView tvMyAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvMyAnswer == null) {
        break missingId;
      }

      id = R.id.tv_no_answer;
      TextView tvNoAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAnswer == null) {
        break missingId;
      }

      id = R.id.tv_standard_answer;
      TextView tvStandardAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvStandardAnswer == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException.
      return new UibaseAnswerShowBinding((LinearLayout) rootView, llAnswerContainer,
          tvAnswerCountdownClose, tvMyAnswer, tvNoAnswer, tvStandardAnswer);
    }
    // getResourceName turns the numeric id into its resource name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
